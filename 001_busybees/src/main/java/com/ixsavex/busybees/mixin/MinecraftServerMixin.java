/*
 * Adds two hooks to the server: one at the end of each tick hands the server to
 * BusyBees.onServerTick, and one at the end of shutdown calls BusyBees.onServerStopped.
 */
package com.ixsavex.busybees.mixin;

import com.ixsavex.busybees.BusyBees;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives the crop indexes from the server's tick and clears them when the server stops.
 */
@Mixin(MinecraftServer.class)
abstract class MinecraftServerMixin {
    /**
     * TAIL runs the mod's tick after the game's own work for that tick.
     */
    @Inject(method = "tickServer", at = @At("TAIL"))
    private void busybees$tick(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        BusyBees.onServerTick((MinecraftServer) (Object) this);
    }

    /**
     * CropIndexTest expects CropTracker.findIndex to give null after stopServer, which depends on
     * this hook.
     */
    @Inject(method = "stopServer", at = @At("TAIL"))
    private void busybees$stopped(CallbackInfo ci) {
        BusyBees.onServerStopped();
    }
}
