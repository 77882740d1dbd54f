// Stand-in for Minecraft's ItemStackLinkedSet: stacks keyed by item and components, in insertion order.
package net.minecraft.world.item;

import it.unimi.dsi.fastutil.Hash;
import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenCustomHashSet;

import java.util.Set;

public final class ItemStackLinkedSet {
	private static final Hash.Strategy<ItemStack> TYPE_AND_COMPONENTS = new Hash.Strategy<>() {
		@Override
		public int hashCode(ItemStack stack) {
			// Hashes item and damage only, where Minecraft hashes all components.
			return stack == null ? 0 : 31 * stack.getItem().hashCode() + stack.getDamageValue();
		}

		@Override
		public boolean equals(ItemStack left, ItemStack right) {
			return left == right || left != null && right != null && ItemStack.isSameItemSameComponents(left, right);
		}
	};

	private ItemStackLinkedSet() {
	}

	public static Set<ItemStack> createTypeAndComponentsSet() {
		return new ObjectLinkedOpenCustomHashSet<>(TYPE_AND_COMPONENTS);
	}
}
