package com.ixsavex.busybees.platform.fabric;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Wrapper for the {@link PlayerBlockBreakEvents#BEFORE} event, and for Fabric API's
 * {@link FakePlayer}, so that only Fabric API's presence loads them.
 */
final class FabricBreakEvents {
	/**
	 * Prevent instantiation of this class.<br>
	 * This is a pure static class - it should not be instantiable.
	 */
	private FabricBreakEvents() {
	}

	static boolean mayBreak(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
		return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, level.getBlockEntity(pos));
	}

	static ServerPlayer fakePlayer(ServerLevel level, @Nullable UUID owner) {
		return owner != null ? FakePlayer.get(level, new GameProfile(owner, "[Busy Bees]")) : FakePlayer.get(level);
	}
}
