// Stand-in for Minecraft's Blocks: the vanilla blocks the project and its jobs name, with a short drop rule each.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
	public static final Block AIR = register("air", AirBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
	public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of());
	public static final Block FARMLAND = register("farmland", Block::new, BlockBehaviour.Properties.of());
	public static final Block CACTUS = register("cactus", CactusBlock::new, BlockBehaviour.Properties.of());
	public static final Block WHEAT = register("wheat", CropBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block BEETROOTS = register("beetroots", BeetrootBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block SUGAR_CANE = register("sugar_cane", SugarCaneBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block PUMPKIN = register("pumpkin", Block::new, BlockBehaviour.Properties.of());
	public static final Block MELON = register("melon", Block::new, BlockBehaviour.Properties.of());
	public static final Block PUMPKIN_STEM = register("pumpkin_stem", StemBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block MELON_STEM = register("melon_stem", StemBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", AttachedStemBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", AttachedStemBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", SweetBerryBushBlock::new, BlockBehaviour.Properties.of().noCollision());
	public static final Block COCOA = register("cocoa", CocoaBlock::new, BlockBehaviour.Properties.of());
	public static final Block NETHER_WART = register("nether_wart", NetherWartBlock::new, BlockBehaviour.Properties.of().noCollision());

	private Blocks() {
	}

	private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
		return Registry.register(BuiltInRegistries.BLOCK, BlockBehaviour.Properties.key(name).location(),
				factory.apply(properties.setId(BlockBehaviour.Properties.key(name))));
	}

	/**
	 * Fixed rules here stand in for vanilla's loot tables, and they ignore the tool, enchantments
	 * and explosions that those tables can weigh.
	 */
	public static List<ItemStack> vanillaDrops(BlockState state, RandomSource random) {
		Block block = state.getBlock();
		List<ItemStack> drops = new ArrayList<>();
		if (block == WHEAT || block == BEETROOTS) {
			boolean ripe = ((CropBlock) block).isMaxAge(state);
			if (ripe) {
				drops.add(new ItemStack(block == WHEAT ? Items.WHEAT : Items.BEETROOT));
			}
			drops.add(new ItemStack(block.asItem(), ripe ? 1 + random.nextInt(3) : 1));
		} else if (block == PUMPKIN_STEM || block == MELON_STEM) {
			// A stem here drops at most one seed, with chance (age + 1) / 8; the vanilla stem
			// table can drop up to three.
			if (random.nextInt(8) <= state.getValue(BlockStateProperties.AGE_7)) {
				drops.add(new ItemStack(block.asItem()));
			}
		} else if (block == ATTACHED_PUMPKIN_STEM || block == ATTACHED_MELON_STEM) {
			drops.add(new ItemStack(block == ATTACHED_PUMPKIN_STEM ? Items.PUMPKIN_SEEDS : Items.MELON_SEEDS, 1 + random.nextInt(3)));
		} else if (block == MELON) {
			drops.add(new ItemStack(Items.MELON_SLICE, 3 + random.nextInt(5)));
		} else if (block == SWEET_BERRY_BUSH) {
			int age = state.getValue(BlockStateProperties.AGE_3);
			drops.add(new ItemStack(Items.SWEET_BERRIES, age == 3 ? 2 + random.nextInt(2) : age == 2 ? 1 + random.nextInt(2) : 1));
		} else if (block == COCOA) {
			drops.add(new ItemStack(Items.COCOA_BEANS, state.getValue(BlockStateProperties.AGE_2) == 2 ? 2 + random.nextInt(2) : 1));
		} else if (block == NETHER_WART) {
			drops.add(new ItemStack(Items.NETHER_WART, state.getValue(BlockStateProperties.AGE_3) == 3 ? 2 + random.nextInt(3) : 1));
		} else if (block == FARMLAND) {
			drops.add(new ItemStack(Items.DIRT));
		} else if (!block.asItem().equals(Items.AIR)) {
			drops.add(new ItemStack(block.asItem()));
		}
		return drops;
	}
}
