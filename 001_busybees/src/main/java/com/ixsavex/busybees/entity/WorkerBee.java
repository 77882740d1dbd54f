package com.ixsavex.busybees.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.ixsavex.busybees.BusyBees;
import com.ixsavex.busybees.Compat;
import com.ixsavex.busybees.crop.CropHelper;
import com.ixsavex.busybees.crop.CropIndex;
import com.ixsavex.busybees.crop.CropPicking;
import com.ixsavex.busybees.crop.CropTracker;
import com.ixsavex.busybees.hive.HarvestHiveBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A bee that harvests crops for a harvest hive and carries the drops as cargo.
 * Its only behaviour is {@link WorkerBeeGoal}.
 */
public class WorkerBee extends Bee {

    /** Chance for a melon harvest to yield a whole melon. */
    private static final float WHOLE_MELON_CHANCE = 0.25f;

    /**
     * Synced to clients so they can draw the cargo. It holds a single item, not the whole cargo.
     */
    private static final EntityDataAccessor<ItemStack> DATA_CARGO = SynchedEntityData.defineId(WorkerBee.class,
            EntityDataSerializers.ITEM_STACK);

    @Nullable
    private BlockPos home;
    /** The items the bee is carrying. */
    private final List<ItemStack> cargo = new ArrayList<>();
    /** The crop position the bee has claimed, or null. Not saved. */
    @Nullable
    private BlockPos task;
    /** Set when the bee enters its hive, so its removal isn't reported as a loss. */
    private boolean enteringHive;

    public WorkerBee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_CARGO, ItemStack.EMPTY);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Replace all vanilla bee goals with the worker's own.
        goalSelector.removeAllGoals(goal -> true);
        targetSelector.removeAllGoals(goal -> true);
        goalSelector.addGoal(0, new WorkerBeeGoal(this));
    }

    /** Workers can't be fed or bred. */
    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    @Nullable
    public Bee getBreedOffspring(ServerLevel level, AgeableMob mob) {
        return null;
    }

    /** Workers never target anything. */
    @Override
    public void setTarget(@Nullable LivingEntity target) {
    }

    /** Berry bushes and drowning don't hurt workers. */
    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isHarmless(source) || super.isInvulnerableTo(level, source);
    }

    private static boolean isHarmless(DamageSource source) {
        return source.is(DamageTypes.SWEET_BERRY_BUSH) || source.is(DamageTypes.DROWN);
    }

    /** Berry bushes don't slow workers down. */
    @Override
    public void makeStuckInBlock(BlockState blockState, Vec3 forcePos) {
        if (!blockState.is(Blocks.SWEET_BERRY_BUSH)) {
            super.makeStuckInBlock(blockState, forcePos);
        }
    }

    /** Workers don't push each other. */
    @Override
    protected void doPush(Entity entity) {
        if (!(entity instanceof WorkerBee)) {
            super.doPush(entity);
        }
    }

    /** Workers never despawn on their own. */
    @Override
    public boolean requiresCustomPersistence() {
        return true;
    }

    /** Workers never travel through portals. */
    @Override
    public boolean canUsePortal(boolean ignorePassenger) {
        return false;
    }

    /** Drops the cargo when the bee dies. */
    @Override
    public void die(DamageSource damageSource) {
        // Server only, since dropping cargo spawns item entities.
        if (!level().isClientSide()) {
            dropCargo();
        }
        super.die(damageSource);
    }

    /**
     * Frees the claimed task and, if the bee is destroyed without having
     * entered its hive, tells the home hive that the bee was lost.
     */
    @Override
    public void remove(RemovalReason reason) {
        if (!level().isClientSide()) {
            // Any removal, unloading included, frees the claim so no gone bee holds a crop.
            releaseTask(false);
            // A loss is only reported for destroying removals outside the hive, and only when the
            // hive's chunk is already loaded.
            if (reason.shouldDestroy() && !enteringHive
                    && home != null && level().isLoaded(home)
                    && level().getBlockEntity(home) instanceof HarvestHiveBlockEntity hive) {
                hive.onBeeLost(getUUID());
            }
        }
        super.remove(reason);
    }

    @Nullable
    public BlockPos getHome() {
        return home;
    }

    public void setHome(BlockPos home) {
        this.home = home;
    }

    /**
     * Called when the bee enters its hive, so the discard that follows isn't
     * reported as a lost bee.
     */
    public void discardIntoHive() {
        // Must be set before discard, which calls remove and checks this flag.
        enteringHive = true;
        releaseTask(false);
        discard();
    }

    /** Removes a bee that has no hive to return to, dropping its cargo. */
    void despawnHomeless() {
        releaseTask(false);
        dropCargo();
        // With home cleared, the following remove can't report a loss to a hive.
        home = null;
        discard();
    }

    /** Everything the bee is carrying. */
    public List<ItemStack> getCargo() {
        // This is the live list. Changes made through it skip the display update.
        return cargo;
    }

    public boolean hasCargo() {
        return !cargo.isEmpty();
    }

    /** Hands over the cargo, leaving the bee empty. */
    public List<ItemStack> takeCargo() {
        // The caller gets a new list; the stacks themselves are handed over, not copied.
        List<ItemStack> taken = new ArrayList<>(cargo);
        cargo.clear();
        updateCargoDisplay();
        return taken;
    }

    /** Replaces the cargo with the given items. */
    public void setCargo(List<ItemStack> load) {
        // The given stacks may be grown, shrunk or kept by reference, as carry does with all
        // incoming stacks.
        cargo.clear();
        carry(load);
    }

    /** What the cargo layer draws: one of what's being carried. */
    public ItemStack getCargoDisplay() {
        return entityData.get(DATA_CARGO);
    }

    /** Merges items into the cargo, topping up matching stacks first. */
    private void carry(List<ItemStack> items) {
        for (ItemStack stack : items) {
            // Tops up matching stacks in order. Example: carried 60 of 64, incoming 10 gives room
            // 4, so carried becomes 64 and a stack of 6 is appended.
            for (ItemStack carried : cargo) {
                // Stacks that are empty on arrival, or emptied by merging, are never appended.
                if (stack.isEmpty()) {
                    break;
                }
                if (Compat.sameItem(carried, stack)) {
                    int room = carried.getMaxStackSize() - carried.getCount();
                    int moved = Math.min(stack.getCount(), room);
                    carried.grow(moved);
                    stack.shrink(moved);
                }
            }
            if (!stack.isEmpty()) {
                cargo.add(stack);
            }
        }
        updateCargoDisplay();
    }

    private void dropCargo() {
        for (ItemStack stack : takeCargo()) {
            Compat.spawnAtLocation(this, stack);
        }
    }

    private void updateCargoDisplay() {
        // A one-item copy of the first stack, so the synced value never shares the cargo stack.
        entityData.set(DATA_CARGO, cargo.isEmpty() ? ItemStack.EMPTY : cargo.get(0).copyWithCount(1));
    }

    @Nullable
    public BlockPos getTask() {
        return task;
    }

    public void setTask(BlockPos task) {
        this.task = task;
    }

    /** Hands the claimed position back to its crop index. */
    void releaseTask(boolean ready) {
        // The task is always cleared, even when no index exists to release it to.
        if (task != null && level() instanceof ServerLevel level) {
            CropIndex index = CropTracker.findIndex(level);
            if (index != null) {
                index.release(task, ready);
            }
        }
        task = null;
    }

    /** For an attached stem, the fruit is the target. */
    BlockPos getHarvestTarget(BlockPos pos) {
        // Unloaded positions are returned unchanged rather than loading the chunk.
        if (level().isLoaded(pos)) {
            BlockState state = level().getBlockState(pos);
            if (state.getBlock() instanceof AttachedStemBlock) {
                return pos.relative(state.getValue(AttachedStemBlock.FACING));
            }
        }
        return pos;
    }

    /**
     * Harvests the claimed crop if it is ready, carrying the drops, then
     * releases the claim.
     */
    void harvestTask(@Nullable UUID leader) {
        // Read once; releaseTask clears the field later.
        BlockPos target = task;
        if (target == null || !(level() instanceof ServerLevel level)) {
            return;
        }
        BlockState state = level.getBlockState(target);
        // A crop that isn't ready is left alone, but it is still reported and released below.
        if (CropHelper.status(level, target, state) == CropHelper.Status.READY) {
            ServerPlayer player = BusyBees.platform().fakePlayer(level, leader);
            // The fake player stands at the bee, so position-based checks see the bee's location.
            player.setPos(getX(), getY(), getZ());
            // When breaking is refused, the claim is released as ready and the crop isn't reported
            // as changed.
            if (BusyBees.platform().mayBreak(level, target, state, player)) {
                Block crop = state.getBlock();
                if (crop instanceof AttachedStemBlock) {
                    harvestFruit(level, target, state);
                } else if (crop instanceof SugarCaneBlock) {
                    // Cane keeps its base: only the blocks above are taken.
                    harvestAbove(level, target, crop);
                } else {
                    // A null result means the click did nothing, so the bee falls back to breaking
                    // and replanting.
                    List<ItemStack> picked = CropPicking.tryPick(level, target, state, player);
                    if (picked != null) {
                        // The crop handled the pick itself.
                        level.gameEvent(GameEvent.BLOCK_CHANGE, target, GameEvent.Context.of(this,
                                level.getBlockState(target)));
                        carry(picked);
                    } else {
                        CropHelper.Age age = CropHelper.findAge(crop).orElse(null);
                        // The replanted state takes the age property's minimum, else age 0 of a
                        // CropBlock, else air, which means no replanting.
                        BlockState replanted = age != null
                                ? state.setValue(age.property(), age.min())
                                : crop instanceof CropBlock seeds
                                        ? seeds.getStateForAge(0)
                                        : Blocks.AIR.defaultBlockState();
                        // Tall crops lose the blocks above the base as well.
                        if (CropHelper.findHeight(crop).isPresent()) {
                            // The upper blocks go first, so the base is replaced only after
                            // nothing rests on it.
                            harvestAbove(level, target, crop);
                        }
                        harvestAndReplant(level, target, state, replanted);
                    }
                }

                // Harvesting also pollinates a neighbouring crop.
                pollinateNeighbor(level, target);
            } else {
                // Not allowed to break the crop here.
                releaseTask(true);
                return;
            }
        }
        // The index rechecks the target after any change. The claim is released as ready only if
        // the crop is still ready, for example after a pick that left it unchanged.
        CropTracker.cropChanged(level, target);
        releaseTask(CropHelper.status(level, target,
                level.getBlockState(target)) == CropHelper.Status.READY);
    }

    /**
     * Breaks the crop and replants it where it can survive, using up one of its
     * own items from the drops. The remaining drops are carried.
     */
    private void harvestAndReplant(ServerLevel level, BlockPos pos, BlockState state, BlockState replanted) {
        List<ItemStack> drops = Block.getDrops(state, level, pos, null);
        // Replanting needs a non-air state that can survive here; otherwise the block becomes air.
        boolean seeded = !replanted.isAir() && replanted.canSurvive(level, pos);
        if (seeded) {
            // One item goes back into the ground; the rest come along.
            Item seed = state.getBlock().asItem();
            // Only the first matching stack gives up one item.
            for (ItemStack stack : drops) {
                if (stack.is(seed)) {
                    stack.shrink(1);
                    break;
                }
            }
        }
        BlockState result = seeded ? replanted : Blocks.AIR.defaultBlockState();
        Compat.breakEffects(level, pos, state);
        // UPDATE_ALL updates neighbours and sends the change to clients.
        level.setBlock(pos, result, Block.UPDATE_ALL);
        level.gameEvent(seeded ? GameEvent.BLOCK_CHANGE : GameEvent.BLOCK_DESTROY, pos,
                GameEvent.Context.of(this, result));
        carry(drops);
    }

    /**
     * Breaks every block of the same plant above the given position, carrying
     * the drops. The block at the position itself is left alone.
     */
    private void harvestAbove(ServerLevel level, BlockPos pos, Block crop) {
        List<BlockPos> positions = new ArrayList<>();
        List<BlockState> states = new ArrayList<>();
        // All positions and states are collected before breaking, so each block's drops come from
        // its state before any removal.
        BlockPos.MutableBlockPos cursor = pos.above().mutable();
        while (level.getBlockState(cursor).is(crop)) {
            positions.add(cursor.immutable());
            states.add(level.getBlockState(cursor));
            cursor.move(Direction.UP);
        }
        // Break from the top down.
        for (int i = positions.size() - 1; i >= 0; i--) {
            BlockPos position = positions.get(i);
            BlockState state = states.get(i);
            carry(Block.getDrops(state, level, position, null));
            Compat.breakEffects(level, position, state);
            // Only clear the block if it is still part of the plant.
            if (level.getBlockState(position).is(crop)) {
                // Flag 19 is 3 plus the known-shape flag (16), which skips shape updates to
                // neighbours.
                level.setBlock(position, Blocks.AIR.defaultBlockState(), 19);
            }
            level.gameEvent(GameEvent.BLOCK_DESTROY, position, GameEvent.Context.of(this, state));
        }
    }

    private void harvestFruit(ServerLevel level, BlockPos stem, BlockState stemState) {
        BlockPos fruitPos = stem.relative(stemState.getValue(AttachedStemBlock.FACING));
        BlockState fruitState = level.getBlockState(fruitPos);
        // The fruit is already gone, so there is nothing to take.
        if (fruitState.isAir()) {
            return;
        }
        // A melon sometimes comes off whole instead of as its usual drops.
        List<ItemStack> drops = fruitState.is(Blocks.MELON) && level.getRandom().nextFloat() < WHOLE_MELON_CHANCE
                ? List.of(new ItemStack(Items.MELON))
                : Block.getDrops(fruitState, level, fruitPos, null);
        Compat.breakEffects(level, fruitPos, fruitState);
        level.setBlock(fruitPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.gameEvent(GameEvent.BLOCK_DESTROY, fruitPos, GameEvent.Context.of(this, fruitState));
        carry(drops);
    }

    /**
     * Advances one random unripe neighbouring crop on the same layer by one
     * growth stage.
     */
    private void pollinateNeighbor(ServerLevel level, BlockPos pos) {
        // There are at most eight neighbours on the layer.
        List<BlockPos> eligible = new ArrayList<>(8);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos neighbor = pos.offset(dx, 0, dz);
                // Skips the centre, and skips unloaded positions rather than loading them.
                if ((dx != 0 || dz != 0) && level.isLoaded(neighbor)
                        && canPollinate(level.getBlockState(neighbor))) {
                    eligible.add(neighbor);
                }
            }
        }
        if (eligible.isEmpty()) {
            return;
        }
        BlockPos targetPos = eligible.get(level.getRandom().nextInt(eligible.size()));
        BlockState state = level.getBlockState(targetPos);
        // canPollinate already required an age below the maximum, so orElseThrow can't throw and
        // +1 stays in range.
        CropHelper.Age age = CropHelper.findAge(state.getBlock()).orElseThrow();
        // Example: age 3 of max 7 becomes 4. Only clients are updated; neighbours get no update.
        level.setBlock(targetPos, state.setValue(age.property(), state.getValue(age.property()) + 1), Block.UPDATE_CLIENTS);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5,
                4, 0.25, 0.25, 0.25, 0);
    }

    /**
     * Whether the state is an unripe crop that pollination can advance: crops
     * without a height, stems and sweet berry bushes.
     */
    private static boolean canPollinate(BlockState state) {
        Block block = state.getBlock();
        // && binds tighter than ||, so the height check only applies to CropBlock. Tall crops are
        // excluded.
        boolean growsHere = block instanceof CropBlock crop && CropHelper.findHeight(crop).isEmpty()
                || block instanceof StemBlock
                || block instanceof SweetBerryBushBlock;
        if (!growsHere || !CropHelper.isCrop(state)) {
            return false;
        }
        CropHelper.Age age = CropHelper.findAge(block).orElse(null);
        return age != null && state.getValue(age.property()) < age.max();
    }

    /**
     * Saved under "BusyBees" with keys "Beehive" and "Cargo". Renaming them drops existing saved
     * data. The task is not saved.
     */
    private record Saved(Optional<BlockPos> home, List<ItemStack> cargo) {
        static final Codec<Saved> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPos.CODEC.optionalFieldOf("Beehive").forGetter(Saved::home),
                Compat.lenientList(ItemStack.CODEC).optionalFieldOf("Cargo", List.of()).forGetter(Saved::cargo))
                .apply(instance, Saved::new));
    }

    private Saved save() {
        // Empty stacks are left out of the save.
        return new Saved(Optional.ofNullable(home), cargo.stream().filter(stack -> !stack.isEmpty()).toList());
    }

    private void load(Saved data) {
        home = data.home().orElse(null);
        // Copies so the decoded stacks themselves are never modified.
        setCargo(data.cargo().stream().map(ItemStack::copy).toList());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store("BusyBees", Saved.CODEC, save());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Without saved data, home stays null and the cargo stays empty.
        input.read("BusyBees", Saved.CODEC).ifPresent(this::load);
    }
}
