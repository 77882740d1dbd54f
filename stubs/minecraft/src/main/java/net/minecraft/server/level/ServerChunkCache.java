// Stand-in for Minecraft's ServerChunkCache: chunks load when asked for; the host may unload one, which saves it.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.storage.TagValueInput;

import org.jetbrains.annotations.Nullable;

public class ServerChunkCache {
	private record Saved(LevelChunkSection[] sections, Map<BlockPos, CompoundTag> blockEntities) {
	}

	private final ServerLevel level;
	private final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();
	private final Map<Long, Saved> saved = new HashMap<>();

	public ServerChunkCache(ServerLevel level) {
		this.level = level;
	}

	@Nullable
	public LevelChunk getChunkNow(int x, int z) {
		return loaded.get(ChunkPos.asLong(x, z));
	}

	public LevelChunk getChunk(int x, int z) {
		LevelChunk chunk = getChunkNow(x, z);
		if (chunk == null) {
			Saved data = saved.remove(ChunkPos.asLong(x, z));
			// A chunk never seen before starts from empty sections, where Minecraft would generate
			// it.
			chunk = new LevelChunk(level, new ChunkPos(x, z), data != null ? data.sections() : LevelChunk.emptySections());
			loaded.put(ChunkPos.asLong(x, z), chunk);
			if (data != null) {
				for (Map.Entry<BlockPos, CompoundTag> entry : data.blockEntities().entrySet()) {
					BlockState state = chunk.getBlockState(entry.getKey());
					BlockEntity blockEntity = ((EntityBlock) state.getBlock()).newBlockEntity(entry.getKey(), state);
					chunk.addBlockEntity(blockEntity);
					blockEntity.loadWithComponents(new TagValueInput(entry.getValue()));
				}
			}
		}
		return chunk;
	}

	public void unload(int x, int z) {
		LevelChunk chunk = loaded.remove(ChunkPos.asLong(x, z));
		if (chunk != null) {
			Map<BlockPos, CompoundTag> blockEntities = new HashMap<>();
			for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
				blockEntities.put(blockEntity.getBlockPos(), blockEntity.saveWithoutMetadata(null));
				blockEntity.setRemoved();
			}
			// Saved data stays in memory only; Minecraft writes unloaded chunks to region files on
			// disk.
			saved.put(ChunkPos.asLong(x, z), new Saved(chunk.getSections(), blockEntities));
		}
	}

	public Collection<LevelChunk> loadedChunks() {
		return List.copyOf(loaded.values());
	}
}
