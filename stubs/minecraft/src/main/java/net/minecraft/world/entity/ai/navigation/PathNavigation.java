// Stand-in for Minecraft's PathNavigation: a path is a straight flight that reaches when its end spot is open.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
	private final Mob mob;
	private final Level level;
	@Nullable
	private Path path;
	private double speedModifier;
	private float maxVisitedNodesMultiplier = 1.0F;

	public PathNavigation(Mob mob, Level level) {
		this.mob = mob;
		this.level = level;
	}

	private boolean isOpen(BlockPos pos) {
		return level.isLoaded(pos) && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
	}

	@Nullable
	public Path createPath(BlockPos target, int accuracy) {
		BlockPos start = mob.blockPosition();
		BlockPos end = target;
		if (!isOpen(end) && accuracy > 0) {
			for (Direction direction : Direction.values()) {
				if (isOpen(target.relative(direction))) {
					end = target.relative(direction);
					break;
				}
			}
		}
		if (!isOpen(end)) {
			return new Path(List.of(start), target, false);
		}
		return new Path(start.equals(end) ? List.of(end) : List.of(start, end), target, true);
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		return moveTo(createPath(new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)), 1), speed);
	}

	public boolean moveTo(@Nullable Path path, double speed) {
		this.path = path;
		this.speedModifier = speed;
		return path != null;
	}

	public void tick() {
		if (isDone()) {
			return;
		}
		// Nodes in between are skipped; the mob heads for the end node's bottom centre and counts
		// as there within 0.01 blocks.
		Vec3 end = Vec3.atBottomCenterOf(path.getEndNode());
		if (mob.position().distanceToSqr(end) < 1.0E-4) {
			path.advance();
		} else {
			mob.getMoveControl().setWantedPosition(end.x, end.y, end.z, speedModifier);
		}
	}

	public boolean isDone() { return path == null || path.isDone(); }
	public boolean isInProgress() { return !isDone(); }
	public void stop() { path = null; }
	public void setMaxVisitedNodesMultiplier(float multiplier) { this.maxVisitedNodesMultiplier = multiplier; }
	public void resetMaxVisitedNodesMultiplier() { this.maxVisitedNodesMultiplier = 1.0F; }
}
