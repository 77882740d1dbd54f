// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
	/**
	 * Carries no codec here, unlike Minecraft's, which encodes the stack for syncing.
	 */
	public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {
	};

	private EntityDataSerializers() {
	}
}
