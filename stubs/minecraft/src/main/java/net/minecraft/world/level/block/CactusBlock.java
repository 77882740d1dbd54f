// Stand-in for Minecraft's CactusBlock: aged 0-15, no crop of its own.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Survives anywhere here; vanilla cactus needs sand or cactus below.
 */
public class CactusBlock extends Block {
	public CactusBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(BlockStateProperties.AGE_15);
	}
}
