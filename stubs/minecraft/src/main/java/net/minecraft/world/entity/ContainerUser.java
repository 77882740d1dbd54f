// Stand-in for Minecraft's ContainerUser.
package net.minecraft.world.entity;

public interface ContainerUser {
	LivingEntity getLivingEntity();
}
