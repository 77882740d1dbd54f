// Stand-in for Minecraft's LevelChunkSection: 16x16x16 states through a palette.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
	private final List<BlockState> palette = new ArrayList<>(List.of(Blocks.AIR.defaultBlockState()));
	private final short[] data = new short[4096];
	private int nonEmptyBlockCount;

	public BlockState getBlockState(int x, int y, int z) {
		return palette.get(data[y << 8 | z << 4 | x]);
	}

	/**
	 * Unlike Minecraft's section, this write takes no lock and does no check for access from other
	 * threads.
	 */
	public BlockState setBlockState(int x, int y, int z, BlockState state) {
		BlockState old = getBlockState(x, y, z);
		int index = palette.indexOf(state);
		if (index < 0) {
			index = palette.size();
			palette.add(state);
		}
		data[y << 8 | z << 4 | x] = (short) index;
		nonEmptyBlockCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
		return old;
	}

	public boolean hasOnlyAir() {
		return nonEmptyBlockCount == 0;
	}

	public boolean maybeHas(Predicate<BlockState> predicate) {
		return palette.stream().anyMatch(predicate);
	}
}
