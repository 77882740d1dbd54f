/*
 * Lists the loader-specific services that shared code calls: a server player to act as, a
 * block-break permission check, and a server-stop hook that does nothing by default.
 */
package com.ixsavex.busybees.platform;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface Platform {
    ServerPlayer fakePlayer(ServerLevel level, @Nullable UUID owner);

    boolean mayBreak(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player);

    default void serverStopped() {}
}
