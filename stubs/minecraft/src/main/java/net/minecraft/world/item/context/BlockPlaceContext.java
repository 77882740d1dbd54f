// Stand-in for Minecraft's BlockPlaceContext: places against the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
	public BlockPlaceContext(UseOnContext context) {
		super(context.player, context.hand, context.hitResult);
	}

	@Override
	public BlockPos getClickedPos() {
		// Always offsets, whereas Minecraft places into a replaceable clicked block.
		return getHitResult().getBlockPos().relative(getHitResult().getDirection());
	}

	public Direction getHorizontalDirection() {
		return getPlayer().getDirection();
	}
}
