// Stand-in for Minecraft's Entity: position, box, UUID, removal and saving.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
	private static long seeds;
	/**
	 * Seeds come from a static counter, so randoms and UUIDs repeat by creation order (0, 1, 2,
	 * …); Minecraft seeds each entity at random.
	 */
	protected final RandomSource random = RandomSource.create(seeds++);
	protected final SynchedEntityData entityData;
	protected Vec3 stuckSpeedMultiplier = Vec3.ZERO;
	public int tickCount;
	private final EntityType<?> type;
	private final Level level;
	private UUID uuid = new UUID(random.nextLong(), random.nextLong());
	private Vec3 position = Vec3.ZERO;
	private AABB bb;
	private float yRot;
	private float xRot;
	@Nullable
	private RemovalReason removalReason;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
		setPos(0, 0, 0);
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	protected abstract void addAdditionalSaveData(ValueOutput output);

	protected abstract void readAdditionalSaveData(ValueInput input);

	public Level level() { return level; }
	public EntityType<?> getType() { return type; }
	public UUID getUUID() { return uuid; }
	public void setUUID(UUID uuid) { this.uuid = uuid; }
	public RandomSource getRandom() { return random; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public Vec3 position() { return position; }
	public BlockPos blockPosition() { return new BlockPos(Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ())); }
	public AABB getBoundingBox() { return bb; }
	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public Direction getDirection() { return Direction.fromYRot(yRot); }
	public boolean isRemoved() { return removalReason != null; }
	public boolean isAlive() { return !isRemoved(); }
	public boolean isSpectator() { return false; }
	public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
	public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

	public void setPos(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
		double half = type.getWidth() / 2.0;
		this.bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public Vec3 getViewVector(float partialTicks) {
		double pitch = Math.toRadians(xRot);
		double yaw = Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public void remove(RemovalReason reason) {
		this.removalReason = reason;
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	/**
	 * Only a sweet berry bush in the one block at the entity's feet gets entityInside; Minecraft
	 * checks every block the box touches and does much more each tick.
	 */
	public void tick() {
		tickCount++;
		BlockState inside = level.getBlockState(blockPosition());
		if (inside.getBlock() instanceof SweetBerryBushBlock bush) {
			bush.entityInside(inside, level, blockPosition(), this);
		}
	}

	public void makeStuckInBlock(BlockState state, Vec3 multiplier) {
		this.stuckSpeedMultiplier = multiplier;
	}

	/**
	 * Not in Minecraft's Entity: reads and clears the multiplier using only its x part, e.g. a
	 * stored (0.8, 0.75, 0.8) gives 0.8 once, then 1.0.
	 */
	public double stuckSpeedFactor() {
		double factor = stuckSpeedMultiplier == Vec3.ZERO ? 1.0 : stuckSpeedMultiplier.x;
		stuckSpeedMultiplier = Vec3.ZERO;
		return factor;
	}

	/**
	 * Moves the entity 0.05 blocks at once instead of adding velocity as Minecraft does; at the
	 * same spot, away is zero, so the entity does not move.
	 */
	public void push(Entity other) {
		Vec3 away = position.subtract(other.position);
		double length = Math.max(away.length(), 0.01);
		setPos(getX() + away.x / length * 0.05, getY(), getZ() + away.z / length * 0.05);
	}

	/**
	 * Only removal gives immunity here; Minecraft also checks the invulnerable flag and fire or
	 * fall immunity.
	 */
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		return isRemoved();
	}

	public boolean canUsePortal(boolean ignorePassenger) {
		return true;
	}

	public InteractionResult interact(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	@Nullable
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
		level.addFreshEntity(item);
		return item;
	}

	/**
	 * Writes only the UUID and subclass data; Minecraft also saves position, rotation and motion.
	 */
	public void saveWithoutId(ValueOutput output) {
		output.store("UUID", UUIDUtil.CODEC, uuid);
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
		readAdditionalSaveData(input);
	}

	public enum RemovalReason {
		KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

		private final boolean destroy;

		RemovalReason(boolean destroy) {
			this.destroy = destroy;
		}

		public boolean shouldDestroy() {
			return destroy;
		}
	}
}
