// Stand-in for Minecraft's LevelChunk: a 16-wide column of sections from y -64 to 319 and its block entities.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class LevelChunk implements BlockGetter {
	/**
	 * Fixed here, where Minecraft takes the bottom section from the level's height settings.
	 */
	private static final int MIN_SECTION = -4;
	private final Level level;
	private final ChunkPos pos;
	private final LevelChunkSection[] sections;
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

	public LevelChunk(Level level, ChunkPos pos, LevelChunkSection[] sections) {
		this.level = level;
		this.pos = pos;
		this.sections = sections;
	}

	public static LevelChunkSection[] emptySections() {
		LevelChunkSection[] sections = new LevelChunkSection[24];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = new LevelChunkSection();
		}
		return sections;
	}

	public ChunkPos getPos() { return pos; }
	public int getSectionsCount() { return sections.length; }
	public LevelChunkSection getSection(int index) { return sections[index]; }
	public int getSectionYFromSectionIndex(int index) { return index + MIN_SECTION; }
	public LevelChunkSection[] getSections() { return sections; }
	public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

	@Override
	public BlockState getBlockState(BlockPos pos) {
		int index = (pos.getY() >> 4) - MIN_SECTION;
		return index < 0 || index >= sections.length ? Blocks.AIR.defaultBlockState()
				: sections[index].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	/**
	 * Stores the state and swaps block entities only, with no place or remove hooks and no
	 * heightmap update, both of which Minecraft's chunk runs.
	 */
	@Nullable
	public BlockState setBlockState(BlockPos pos, BlockState state) {
		int index = (pos.getY() >> 4) - MIN_SECTION;
		BlockState old = getBlockState(pos);
		if (old == state || index < 0 || index >= sections.length) {
			return null;
		}
		sections[index].setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
		BlockEntity existing = blockEntities.get(pos);
		if (existing != null && !old.is(state.getBlock())) {
			blockEntities.remove(pos).setRemoved();
			existing = null;
		}
		if (existing != null) {
			existing.setBlockState(state);
		} else if (state.getBlock() instanceof EntityBlock entityBlock) {
			addBlockEntity(entityBlock.newBlockEntity(pos.immutable(), state));
		}
		return old;
	}

	public void addBlockEntity(@Nullable BlockEntity blockEntity) {
		if (blockEntity != null) {
			blockEntity.setLevel(level);
			blockEntities.put(blockEntity.getBlockPos(), blockEntity);
		}
	}
}
