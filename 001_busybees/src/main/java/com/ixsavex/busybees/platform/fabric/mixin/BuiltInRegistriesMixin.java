/*
 * Registers the mod's content each time the built-in registries start freezing, while they still
 * accept new entries.
 */
package com.ixsavex.busybees.platform.fabric.mixin;

import com.ixsavex.busybees.platform.fabric.FabricEntrypoint;

import net.minecraft.core.registries.BuiltInRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BuiltInRegistries.class)
abstract class BuiltInRegistriesMixin {
    /**
     * HEAD placement matters, because registering after the freeze would hit locked registries.
     */
    @Inject(method = "freeze", at = @At("HEAD"))
    private static void busybees$register(CallbackInfo ci) {
        FabricEntrypoint.registerContent();
    }
}
