// Stand-in for Minecraft's FeatureFlagSet.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
	private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

	public static FeatureFlagSet of() {
		return EMPTY;
	}
}
