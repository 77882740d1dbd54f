// Stand-in for Forge's BlockEvent.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class BlockEvent {
	private final Level level;
	private final BlockPos pos;
	private final BlockState state;

	public BlockEvent(Level level, BlockPos pos, BlockState state) {
		this.level = level;
		this.pos = pos;
		this.state = state;
	}

	public Level getLevel() { return level; }
	public BlockPos getPos() { return pos; }
	public BlockState getState() { return state; }

	public static final class BreakEvent extends BlockEvent {
		public static final CancellableEventBus<BreakEvent> BUS = CancellableEventBus.create(BreakEvent.class);
		private final Player player;
		private Result result;

		public BreakEvent(Level level, BlockPos pos, BlockState state, Player player, Result result) {
			super(level, pos, state);
			this.player = player;
			this.result = result;
		}

		public Player getPlayer() { return player; }
		public Result getResult() { return result; }
		public void setResult(Result result) { this.result = result; }
	}
}
