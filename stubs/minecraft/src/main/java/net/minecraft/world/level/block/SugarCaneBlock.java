// Stand-in for Minecraft's SugarCaneBlock: grows in columns on dirt or on itself.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SugarCaneBlock extends Block {
	public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

	public SugarCaneBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE);
	}

	@Override
	protected boolean canSurvive(BlockState state, BlockGetter level, BlockPos pos) {
		BlockState below = level.getBlockState(pos.below());
		// Only the dirt block is accepted here, with no water check; vanilla takes any dirt or
		// sand block beside water.
		return below.is(this) || below.is(Blocks.DIRT);
	}
}
