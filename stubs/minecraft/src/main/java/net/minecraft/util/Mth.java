// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
	public static final float HALF_PI = (float) (Math.PI / 2);

	private Mth() {
	}

	/**
	 * Exact sine here; Minecraft's Mth.sin reads a lookup table.
	 */
	public static float sin(float value) {
		return (float) Math.sin(value);
	}

	public static int floor(double value) {
		return (int) Math.floor(value);
	}
}
