// Stand-in for Minecraft's Items: the vanilla items the project and its jobs name.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = block(Blocks.AIR, "air");
	public static final Item STONE = block(Blocks.STONE, "stone");
	public static final Item DIRT = block(Blocks.DIRT, "dirt");
	public static final Item FARMLAND = block(Blocks.FARMLAND, "farmland");
	public static final Item CACTUS = block(Blocks.CACTUS, "cactus");
	public static final Item PUMPKIN = block(Blocks.PUMPKIN, "pumpkin");
	public static final Item MELON = block(Blocks.MELON, "melon");
	public static final Item SUGAR_CANE = block(Blocks.SUGAR_CANE, "sugar_cane");
	public static final Item WHEAT_SEEDS = block(Blocks.WHEAT, "wheat_seeds");
	public static final Item BEETROOT_SEEDS = block(Blocks.BEETROOTS, "beetroot_seeds");
	public static final Item PUMPKIN_SEEDS = block(Blocks.PUMPKIN_STEM, "pumpkin_seeds");
	public static final Item MELON_SEEDS = block(Blocks.MELON_STEM, "melon_seeds");
	public static final Item SWEET_BERRIES = block(Blocks.SWEET_BERRY_BUSH, "sweet_berries");
	public static final Item COCOA_BEANS = block(Blocks.COCOA, "cocoa_beans");
	public static final Item NETHER_WART = block(Blocks.NETHER_WART, "nether_wart");
	public static final Item WHEAT = register("wheat", Item::new, new Item.Properties());
	public static final Item BEETROOT = register("beetroot", Item::new, new Item.Properties());
	public static final Item MELON_SLICE = register("melon_slice", Item::new, new Item.Properties());
	public static final Item SHEARS = register("shears", ShearsItem::new, new Item.Properties().durability(238));

	private Items() {
	}

	/**
	 * Never sets the block prefix, so stone gets item.minecraft.stone here, whereas Minecraft
	 * names it block.minecraft.stone.
	 */
	private static Item block(Block block, String name) {
		return register(name, properties -> new BlockItem(block, properties), new Item.Properties());
	}

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		return Registry.register(BuiltInRegistries.ITEM, Item.Properties.key(name).location(),
				factory.apply(properties.setId(Item.Properties.key(name))));
	}
}
