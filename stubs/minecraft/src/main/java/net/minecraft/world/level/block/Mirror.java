// Stand-in for Minecraft's Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE, LEFT_RIGHT, FRONT_BACK;

	public Rotation getRotation(Direction facing) {
		boolean alongZ = facing == Direction.NORTH || facing == Direction.SOUTH;
		// UP or DOWN under FRONT_BACK gives CLOCKWISE_180 here; vanilla gives NONE.
		return this == LEFT_RIGHT && alongZ || this == FRONT_BACK && !alongZ ? Rotation.CLOCKWISE_180 : Rotation.NONE;
	}
}
