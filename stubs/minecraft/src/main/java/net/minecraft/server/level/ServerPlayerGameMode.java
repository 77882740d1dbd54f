// Stand-in for Minecraft's ServerPlayerGameMode: a right-click on a block, as the game handles it.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
	private final ServerPlayer player;
	private GameType gameModeForPlayer = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return gameModeForPlayer;
	}

	public boolean changeGameModeForPlayer(GameType gameType) {
		this.gameModeForPlayer = gameType;
		player.getAbilities().instabuild = gameType == GameType.CREATIVE;
		return true;
	}

	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		// Minecraft skips the block for spectators and for sneaking players holding an item; this
		// stub never does.
		BlockState state = level.getBlockState(hit.getBlockPos());
		InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
		if (result.consumesAction()) {
			return result;
		}
		if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
			InteractionResult empty = state.useWithoutItem(level, player, hit);
			if (empty.consumesAction()) {
				return empty;
			}
		}
		return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(player, hand, hit));
	}
}
