package com.ixsavex.busybees.mixin;

import com.ixsavex.busybees.item.GlassJars;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets an empty glass jar catch a bee where the game handles a player using an item on an animal.
 */
@Mixin(Animal.class)
abstract class AnimalMixin {
    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void busybees$catchBee(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        InteractionResult result = GlassJars.tryCatch((Animal) (Object) this, player, hand);
        if (result != null) {
            cir.setReturnValue(result);
        }
    }
}
