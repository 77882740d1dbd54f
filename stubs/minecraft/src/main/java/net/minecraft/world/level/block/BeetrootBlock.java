// Stand-in for Minecraft's BeetrootBlock: a crop aged 0-3.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BeetrootBlock extends CropBlock {
	public BeetrootBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected IntegerProperty getAgeProperty() {
		return BlockStateProperties.AGE_3;
	}

	@Override
	public int getMaxAge() {
		return 3;
	}
}
