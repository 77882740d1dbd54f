// Stand-in for Minecraft's Level: blocks through chunks, time, weather, sounds and entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	/**
	 * Seeded with 0, so runs repeat, whereas Minecraft's level randomness is not fixed.
	 */
	protected final RandomSource random = RandomSource.create(0);
	private final ResourceKey<Level> dimension;
	private final DamageSources damageSources = new DamageSources();
	protected long gameTime;
	protected long dayTime;
	protected boolean raining;

	protected Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public boolean isClientSide() { return false; }
	public ResourceKey<Level> dimension() { return dimension; }
	public RandomSource getRandom() { return random; }
	public DamageSources damageSources() { return damageSources; }
	public long getGameTime() { return gameTime; }
	public boolean isRaining() { return raining; }

	public boolean isDarkOutside() {
		// Uses a fixed night window and ignores rain, whereas Minecraft derives darkness from sky
		// brightness.
		long time = dayTime % 24000;
		return time >= 13000 && time < 23000;
	}

	public abstract LevelChunk getChunk(int chunkX, int chunkZ);

	public abstract boolean hasChunk(int chunkX, int chunkZ);

	public boolean isLoaded(BlockPos pos) {
		// Ignores height, unlike Minecraft, which treats positions outside the build height as not
		// loaded.
		return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntity(pos);
	}

	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// Ignores the flags, so no neighbour updates or client syncs follow, unlike Minecraft.
		BlockState old = getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state);
		if (old == null) {
			return false;
		}
		onBlockStateChange(pos.immutable(), old, state);
		return true;
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) {
			return false;
		}
		if (dropBlock) {
			Block.dropResources(state, this, pos, getBlockEntity(pos));
		}
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
	}

	public abstract boolean addFreshEntity(Entity entity);

	public abstract void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

	public void levelEvent(int type, BlockPos pos, int data) {
	}

	public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {
	}

	public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) {
	}
}
