// Stand-in for Minecraft's CropBlock: ages 0-7 on farmland.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
	public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

	public CropBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(getAgeProperty());
	}

	protected IntegerProperty getAgeProperty() {
		return AGE;
	}

	public int getMaxAge() {
		return 7;
	}

	public BlockState getStateForAge(int age) {
		return defaultBlockState().setValue(getAgeProperty(), age);
	}

	public boolean isMaxAge(BlockState state) {
		return state.getValue(getAgeProperty()) >= getMaxAge();
	}

	@Override
	protected boolean canSurvive(BlockState state, BlockGetter level, BlockPos pos) {
		// Only farmland below is checked here; vanilla crops also need light level 8 or open sky.
		return level.getBlockState(pos.below()).is(Blocks.FARMLAND);
	}
}
