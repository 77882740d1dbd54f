/*
 * Pins down crop rules. Each block state is placed at one spot and classified by CropHelper.status
 * as READY, GROWING or NONE. Sugar cane is judged and tracked at the bottom of its column.
 * CropFilter maps seed and crop items to the produce shown and matches crop blocks against a
 * filter set.
 */
package com.ixsavex.busybees.crop;

import static com.ixsavex.busybees.crop.CropHelper.Status.GROWING;
import static com.ixsavex.busybees.crop.CropHelper.Status.NONE;
import static com.ixsavex.busybees.crop.CropHelper.Status.READY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.TestGame;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class CropRulesTest {
	/**
	 * The game launches in a field initialiser, so the constructor declares the checked exception.
	 */
	private final ServerLevel level = TestGame.fabric().level;
	private final BlockPos pos = new BlockPos(0, 64, 0);

	CropRulesTest() throws ReflectiveOperationException {
	}

	private CropHelper.Status status(BlockState state) {
		// The state is placed before asking, since status also reads the level at that spot, as
		// the sugar cane case shows.
		level.setBlock(pos, state, 3);
		return CropHelper.status(level, pos, state);
	}

	@Test
	void eachKindOfCropIsReadyItsOwnWay() {
		assertEquals(READY, status(Blocks.WHEAT.defaultBlockState().setValue(BlockStateProperties.AGE_7, 7)));
		assertEquals(GROWING, status(Blocks.WHEAT.defaultBlockState().setValue(BlockStateProperties.AGE_7, 6)));
		// A pumpkin stem at full age 7 is still GROWING; only the attached melon stem below counts
		// as READY.
		assertEquals(GROWING, status(Blocks.PUMPKIN_STEM.defaultBlockState().setValue(BlockStateProperties.AGE_7, 7)));
		assertEquals(READY, status(Blocks.ATTACHED_MELON_STEM.defaultBlockState()));
		assertEquals(READY, status(Blocks.NETHER_WART.defaultBlockState().setValue(BlockStateProperties.AGE_3, 3)));
		assertEquals(GROWING, status(Blocks.NETHER_WART.defaultBlockState().setValue(BlockStateProperties.AGE_3, 2)));
		assertEquals(READY, status(Blocks.COCOA.defaultBlockState().setValue(BlockStateProperties.AGE_2, 2)));
		assertEquals(GROWING, status(Blocks.COCOA.defaultBlockState().setValue(BlockStateProperties.AGE_2, 1)));
		assertEquals(READY, status(Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(BlockStateProperties.AGE_3, 3)));
		assertEquals(GROWING, status(Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(BlockStateProperties.AGE_3, 2)));
		// Cactus is READY only at age 15 and GROWING in its default state.
		assertEquals(READY, status(Blocks.CACTUS.defaultBlockState().setValue(BlockStateProperties.AGE_15, 15)));
		assertEquals(GROWING, status(Blocks.CACTUS.defaultBlockState()));
		// Full-grown beetroots are expected as NONE, not READY, just like stone.
		assertEquals(NONE, status(Blocks.BEETROOTS.defaultBlockState().setValue(BlockStateProperties.AGE_3, 3)));
		assertEquals(NONE, status(Blocks.STONE.defaultBlockState()));
	}

	@Test
	void sugarCaneIsTrackedAtTheBottomOfItsColumn() {
		BlockState cane = Blocks.SUGAR_CANE.defaultBlockState();
		// A lone cane is GROWING; with a second cane above it, the bottom turns READY and the
		// upper block gives NONE.
		assertEquals(GROWING, status(cane));
		level.setBlock(pos.above(), cane, 3);
		assertEquals(READY, CropHelper.status(level, pos, cane));
		assertEquals(NONE, CropHelper.status(level, pos.above(), cane));
		// trackedPos goes by the state passed in, not the block in the level: with a wheat state,
		// pos.above comes back unchanged even though cane stands there.
		assertEquals(pos, CropHelper.trackedPos(level, pos.above(), cane));
		assertEquals(pos.above(), CropHelper.trackedPos(level, pos.above(), Blocks.WHEAT.defaultBlockState()));
	}

	@Test
	void cropItemsAreShownAsTheirProduce() {
		assertTrue(CropFilter.isCropItem(level, Items.WHEAT_SEEDS));
		assertFalse(CropFilter.isCropItem(level, Items.DIRT));
		// Wheat seeds show as wheat, pumpkin seeds as pumpkin, and a melon block as a melon slice.
		assertEquals(Items.WHEAT, CropFilter.shownAs(level, Items.WHEAT_SEEDS));
		assertEquals(Items.PUMPKIN, CropFilter.shownAs(level, Items.PUMPKIN_SEEDS));
		assertEquals(Items.MELON_SLICE, CropFilter.shownAs(level, Items.MELON));
		assertEquals(Items.CACTUS, CropFilter.produceOf(level, Blocks.CACTUS));
		assertEquals(Items.SWEET_BERRIES, CropFilter.produceOf(level, Blocks.SWEET_BERRY_BUSH));
		// A filter holding the seed matches the wheat block; a filter holding pumpkin does not.
		assertTrue(CropFilter.matches(level, Blocks.WHEAT, Set.of(Items.WHEAT_SEEDS)));
		assertFalse(CropFilter.matches(level, Blocks.WHEAT, Set.of(Items.PUMPKIN)));
	}
}
