// Stand-in for Minecraft's ItemUtils.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
	private ItemUtils() {
	}

	public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled, boolean limitCreativeStackSize) {
		boolean creative = player.getAbilities().instabuild;
		if (limitCreativeStackSize && creative) {
			// Adds even when the item is already held and never drops overflow, unlike Minecraft.
			player.getInventory().add(filled);
			return empty;
		}
		if (!creative) {
			empty.shrink(1);
		}
		if (empty.isEmpty()) {
			return filled;
		}
		player.getInventory().add(filled);
		return empty;
	}
}
