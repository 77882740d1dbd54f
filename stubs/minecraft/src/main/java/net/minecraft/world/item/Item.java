// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	private final int maxStackSize;
	private final int maxDamage;
	private final String descriptionId;

	public Item(Properties properties) {
		this.maxStackSize = properties.maxStackSize;
		this.maxDamage = properties.maxDamage;
		Identifier id = properties.id.location();
		this.descriptionId = (properties.blockDescription ? "block." : "item.") + id.getNamespace() + "." + id.getPath();
	}

	@Override
	public Item asItem() {
		return this;
	}

	public String getDescriptionId() {
		return descriptionId;
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	/**
	 * Gives the description id, whereas Minecraft's item prints its registered name.
	 */
	@Override
	public String toString() {
		return descriptionId;
	}

	public static class Properties {
		private int maxStackSize = 64;
		private int maxDamage;
		private ResourceKey<Item> id;
		private boolean blockDescription;

		public Properties stacksTo(int size) {
			this.maxStackSize = size;
			return this;
		}

		public Properties durability(int damage) {
			this.maxDamage = damage;
			this.maxStackSize = 1;
			return this;
		}

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			this.blockDescription = true;
			return this;
		}

		public static ResourceKey<Item> key(String name) {
			return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		}
	}
}
