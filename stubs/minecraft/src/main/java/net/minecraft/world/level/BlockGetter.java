// Stand-in for Minecraft's BlockGetter, with its clip: steps along the line through collision shapes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public interface BlockGetter {
	BlockState getBlockState(BlockPos pos);

	@Nullable
	BlockEntity getBlockEntity(BlockPos pos);

	default BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 step = context.getTo().subtract(from);
		int steps = Math.max(1, (int) Math.ceil(step.length() / 0.05));
		for (int i = 0; i <= steps; i++) {
			Vec3 point = from.add(step.x * i / steps, step.y * i / steps, step.z * i / steps);
			BlockPos pos = new BlockPos(Mth.floor(point.x), Mth.floor(point.y), Mth.floor(point.z));
			VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
			// Samples every 0.05 blocks against shape bounds and always reports the top face,
			// unlike Minecraft's exact trace with the entered face.
			if (!shape.isEmpty() && shape.bounds().move(pos).contains(point)) {
				return new BlockHitResult(point, Direction.UP, pos, false);
			}
		}
		Vec3 to = context.getTo();
		return BlockHitResult.miss(to, Direction.UP, new BlockPos(Mth.floor(to.x), Mth.floor(to.y), Mth.floor(to.z)));
	}
}
