// Stand-in for Minecraft's HoverRandomPos: a random open spot near the mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class HoverRandomPos {
	private HoverRandomPos() {
	}

	@Nullable
	public static Vec3 getPos(PathfinderMob mob, int radius, int yRange, double x, double z, float amplifier, int maxSwimUp, int minSwimHeight) {
		// Ignores direction, amplifier and swim limits, unlike Minecraft, which aims the pick
		// along the given x/z direction.
		for (int attempt = 0; attempt < 10; attempt++) {
			BlockPos pos = mob.blockPosition().offset(mob.getRandom().nextInt(2 * radius + 1) - radius,
					mob.getRandom().nextInt(2 * yRange + 1) - yRange, mob.getRandom().nextInt(2 * radius + 1) - radius);
			if (mob.level().isLoaded(pos) && mob.level().getBlockState(pos).getCollisionShape(mob.level(), pos).isEmpty()) {
				return Vec3.atBottomCenterOf(pos);
			}
		}
		return null;
	}
}
