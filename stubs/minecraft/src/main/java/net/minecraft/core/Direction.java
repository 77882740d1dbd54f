// Stand-in for Minecraft's Direction.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	private final int stepX;
	private final int stepY;
	private final int stepZ;

	Direction(int stepX, int stepY, int stepZ) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
	}

	public int getStepX() { return stepX; }
	public int getStepY() { return stepY; }
	public int getStepZ() { return stepZ; }

	public Direction getOpposite() {
		return values()[ordinal() ^ 1];
	}

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public Direction getCounterClockWise() {
		return getClockWise().getOpposite();
	}

	public float toYRot() {
		return switch (this) {
			case SOUTH -> 0;
			case WEST -> 90;
			case NORTH -> 180;
			case EAST -> 270;
			// Up and down give 0 here, while Minecraft's toYRot gives 270 for them.
			default -> 0;
		};
	}

	public static Direction fromYRot(double yRot) {
		return Plane.ORDER.get(Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4));
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL;

		private static final List<Direction> ORDER = List.of(SOUTH, WEST, NORTH, EAST);

		@Override
		public Iterator<Direction> iterator() {
			return List.of(NORTH, EAST, SOUTH, WEST).iterator();
		}
	}
}
