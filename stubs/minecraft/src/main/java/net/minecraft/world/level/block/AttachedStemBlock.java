// Stand-in for Minecraft's AttachedStemBlock: a stem facing the fruit it bears.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Any block other than the attached pumpkin stem clones to melon seeds here; the real block takes
 * its seed item from its constructor.
 */
public class AttachedStemBlock extends Block {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

	public AttachedStemBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	protected ItemStack getCloneItemStack(BlockGetter level, BlockPos pos, BlockState state, boolean includeData) {
		return new ItemStack(this == Blocks.ATTACHED_PUMPKIN_STEM ? Items.PUMPKIN_SEEDS : Items.MELON_SEEDS);
	}
}
