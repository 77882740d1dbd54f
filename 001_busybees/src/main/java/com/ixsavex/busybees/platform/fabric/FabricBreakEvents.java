package com.ixsavex.busybees.platform.fabric;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wrapper for the {@link PlayerBlockBreakEvents#BEFORE} event.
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
}
