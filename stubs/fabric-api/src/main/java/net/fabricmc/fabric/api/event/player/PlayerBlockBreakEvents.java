// Stand-in for Fabric API's PlayerBlockBreakEvents.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class PlayerBlockBreakEvents {
	/**
	 * Only BEFORE is offered here; Fabric API also has AFTER and CANCELED events.
	 */
	public static final Event<Before> BEFORE = EventFactory.createArrayBacked(Before.class,
			listeners -> (level, player, pos, state, blockEntity) -> listeners.stream()
					.allMatch(listener -> listener.beforeBlockBreak(level, player, pos, state, blockEntity)));

	private PlayerBlockBreakEvents() {
	}

	public interface Before {
		boolean beforeBlockBreak(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity);
	}
}
