/*
 * Makes the game's default attribute lookups answer for the worker bee type. Both injections run
 * before the original method. For that type only, they cancel it, returning the attributes built
 * by ModContent or true, so the two lookups agree. Every other type goes through the game's own
 * lookup.
 */
package com.ixsavex.busybees.mixin;

import com.ixsavex.busybees.ModContent;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DefaultAttributes.class)
abstract class DefaultAttributesMixin {
    @Inject(method = "getSupplier(Lnet/minecraft/world/entity/EntityType;)Lnet/minecraft/world/entity/ai/attributes/AttributeSupplier;", at = @At("HEAD"), cancellable = true)
    private static void busybees$getSupplier(EntityType<? extends LivingEntity> type, CallbackInfoReturnable<AttributeSupplier> cir) {
        // The null check stops a null type from matching while WORKER_BEE itself is still unset.
        if (type == ModContent.WORKER_BEE && type != null) {
            cir.setReturnValue(ModContent.workerBeeAttributes());
        }
    }

    @Inject(method = "hasSupplier(Lnet/minecraft/world/entity/EntityType;)Z", at = @At("HEAD"), cancellable = true)
    private static void busybees$hasSupplier(EntityType<?> type, CallbackInfoReturnable<Boolean> cir) {
        if (type == ModContent.WORKER_BEE && type != null) {
            cir.setReturnValue(true);
        }
    }
}
