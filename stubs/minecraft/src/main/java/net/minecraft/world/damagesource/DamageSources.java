// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

/**
 * Builds a new source on each call; Minecraft's DamageSources caches them and needs registry
 * access.
 */
public class DamageSources {
	public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC); }
	public DamageSource drown() { return new DamageSource(DamageTypes.DROWN); }
	public DamageSource sweetBerryBush() { return new DamageSource(DamageTypes.SWEET_BERRY_BUSH); }
}
