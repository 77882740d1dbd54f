// Stand-in for Minecraft's ServerLevel: ticks block entities and entities, and reaches its players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource = new ServerChunkCache(this);
	private final Map<UUID, Entity> entities = new LinkedHashMap<>();
	private final List<ServerPlayer> players = new ArrayList<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension);
		this.server = server;
	}

	public MinecraftServer getServer() { return server; }
	public ServerChunkCache getChunkSource() { return chunkSource; }
	public List<ServerPlayer> players() { return players; }
	public Iterable<Entity> getAllEntities() { return List.copyOf(entities.values()); }
	@Nullable public Entity getEntity(UUID id) { return entities.get(id); }
	public void setDayTime(long time) { dayTime = time; }

	public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
		// Only the raining flag is kept; Minecraft also stores the clear and rain durations and
		// the thunder state.
		this.raining = raining;
	}

	@Override
	public LevelChunk getChunk(int chunkX, int chunkZ) {
		return chunkSource.getChunk(chunkX, chunkZ);
	}

	@Override
	public boolean hasChunk(int chunkX, int chunkZ) {
		return chunkSource.getChunkNow(chunkX, chunkZ) != null;
	}

	@Override
	public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
	}

	@Override
	public boolean addFreshEntity(Entity entity) {
		if (entities.putIfAbsent(entity.getUUID(), entity) != null) {
			return false;
		}
		if (entity instanceof ServerPlayer player) {
			players.add(player);
		}
		return true;
	}

	public void tick(BooleanSupplier hasTimeLeft) {
		gameTime++;
		// Day time always advances here; Minecraft skips this when the daylight-cycle game rule is
		// off.
		dayTime++;
		for (LevelChunk chunk : chunkSource.loadedChunks()) {
			for (BlockEntity blockEntity : List.copyOf(chunk.getBlockEntities().values())) {
				tickBlockEntity(blockEntity);
			}
		}
		for (Entity entity : List.copyOf(entities.values())) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		entities.values().removeIf(Entity::isRemoved);
		players.removeIf(Entity::isRemoved);
	}

	@SuppressWarnings("unchecked")
	private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
		BlockState state = blockEntity.getBlockState();
		if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock block) {
			BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
			if (ticker != null) {
				ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
			}
		}
	}

	@Override
	public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		double range = 16.0 * Math.max(1.0F, volume);
		for (ServerPlayer player : players) {
			if (player != except && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < range * range) {
				player.connection.send(new ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source,
						pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume, pitch, random.nextLong()));
			}
		}
	}

	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
														 double dx, double dy, double dz, double speed) {
		int sent = 0;
		for (ServerPlayer player : players) {
			if (sendParticles(player, particle, false, false, x, y, z, count, dx, dy, dz, speed)) {
				sent++;
			}
		}
		return sent;
	}

	public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter, boolean alwaysShow,
															 double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// The limit stays 32 blocks even with overrideLimiter set, where Minecraft widens it to
		// 512.
		if (player.level() != this || player.distanceToSqr(x, y, z) > 32 * 32) {
			return false;
		}
		player.connection.send(new ClientboundLevelParticlesPacket(particle, overrideLimiter, alwaysShow, x, y, z,
				(float) dx, (float) dy, (float) dz, (float) speed, count));
		return true;
	}
}
