/*
 * Hooks the server level at two points. Each block state change is passed to CropTracker together
 * with its old and new state. Each entity about to join the world is first offered to CropPicking,
 * which can keep it out.
 */
package com.ixsavex.busybees.mixin;

import com.ixsavex.busybees.crop.CropPicking;
import com.ixsavex.busybees.crop.CropTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Feeds block changes to the crop index, and hands the items a picked crop drops to the picking
 * bee instead of the world.
 */
@Mixin(ServerLevel.class)
abstract class ServerLevelMixin {
    /**
     * HEAD runs before the game handles the change, so the tracker gets both states for the
     * position.
     */
    @Inject(method = "onBlockStateChange", at = @At("HEAD"))
    private void busybees$blockChanged(BlockPos pos, BlockState oldState, BlockState newState, CallbackInfo ci) {
        CropTracker.onBlockUpdated((ServerLevel) (Object) this, pos, oldState, newState);
    }

    @Inject(method = "addFreshEntity", at = @At("HEAD"), cancellable = true)
    private void busybees$catchDrop(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (CropPicking.catchDrop((ServerLevel) (Object) this, entity)) {
            // Returning false cancels the add, so no item entity appears; HarvestCycleTest expects
            // no ItemEntity left after harvests.
            cir.setReturnValue(false);
        }
    }
}
