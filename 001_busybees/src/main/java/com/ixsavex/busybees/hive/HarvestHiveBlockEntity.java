package com.ixsavex.busybees.hive;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.ixsavex.busybees.BusyBeesSettings;
import com.ixsavex.busybees.Compat;
import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.crop.CropFilter;
import com.ixsavex.busybees.crop.CropIndex;
import com.ixsavex.busybees.crop.CropTracker;
import com.ixsavex.busybees.entity.WorkerBee;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * finds a crop within reach and pops out a bee to harvest it. Deliveries
 * arrive individually: each worker drops its loot into the stock as it returns,
 * and the chest opens just long enough to say so.
 */
public class HarvestHiveBlockEntity extends BlockEntity implements Container, MenuProvider {

    public static final int SLOTS = 27;

    private static final double QUIET_SOUND_RANGE = 3.0;
    private static final float QUIET_SOUND_VOLUME = 0.2F;
    private static final double DELIVERY_SOUND_RANGE = 5.0;
    private static final float DELIVERY_SOUND_VOLUME = 0.5F;
    /** how long the lid stays open after a delivery, in ticks */
    private static final int DELIVERY_OPEN_TICKS = 10;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);

    /** bees physically in the hive, ready to be released. */
    private int beesInside;

    /** bees out on a mission, persisted by UUID so a reload can recognize them. */
    private final Set<UUID> beesOutside = new HashSet<>();

    /** bees currently carrying a task - out foraging or still flying there. */
    private final Set<UUID> busyBees = new HashSet<>();

    /** when non-empty, only these crop items are harvested; empty means "any crop". */
    private final Set<Item> cropFilter = new LinkedHashSet<>();

    /** the player this hive works for; null until one is set. */
    @Nullable
    private UUID owner;

    /** players currently viewing the stock. */
    private int openers;

    /** level game time at which the lid closes after a delivery; 0 when none is pending. */
    private long closeAt;

    /** whether CropTracker knows about this hive. */
    private boolean registered;

    /**
     * false once a scan finds nothing to do; the hive stops scanning until
     * {@link #wakeUp} is called.
     */
    private boolean hasWork = true;

    public HarvestHiveBlockEntity(BlockPos pos, BlockState state) {
        super(ModContent.HARVEST_HIVE_ENTITY, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
        HarvestHiveBlockEntity be) {
        // the constructor receives only the position and state, so joining the crop index waits
        // for the first server tick.
        if (!be.registered) {
            be.registered = true;
            CropTracker.getIndex((ServerLevel) level).addHive(pos);
            // self-correct chunks saved during a stock animation or an opener closing
            be.setOpen(false);
        }
        if (be.closeAt != 0L && level.getGameTime() >= be.closeAt) {
            // the timer is cleared even when a viewer keeps the lid open; their stopOpen closes it
            // later.
            be.closeAt = 0L;
            // do not shut a lid out from under a player still looking inside
            if (be.openers == 0 && be.setOpen(false)) {
                be.playDeliverySound(SoundEvents.BARREL_CLOSE);
            }
        }
        if (be.beesInside > 0 && !isRestTime(level)) {
            // staggered so a hive with several idle bees does not pop them all at once
            if (Math.floorMod(level.getGameTime() + pos.asLong(), BusyBeesSettings.RELEASE_INTERVAL_TICKS) == 0) {
                be.releaseOneBee((ServerLevel) level, state);
            }
        }
    }

    /** bees keep regular hours: no work in the rain or at night. */
    public static boolean isRestTime(Level level) {
        return level.isRaining() || Compat.isNight(level);
    }

    /** something may have changed; lets the hive scan for crops again. */
    public void wakeUp() {
        hasWork = true;
    }

    /** sets the owner unless one is already set. */
    public void setOwnerIfUnset(UUID player) {
        if (owner == null) {
            owner = player;
            setChanged();
        }
    }

    @Nullable
    public UUID getOwner() {
        return owner;
    }

    /** members of this hive, whether idle inside or out on a task. */
    public int getBeeCount() {
        return beesInside + beesOutside.size();
    }

    /** whether this hive has already recognized the given bee as its own. */
    public boolean isMember(WorkerBee bee) {
        return beesOutside.contains(bee.getUUID());
    }

    /** adds one bee inside the hive, up to three bees per hive. */
    public boolean addNewBee() {
        // the cap counts bees both inside and outside, so bees out on a task hold their places.
        if (getBeeCount() >= BusyBeesSettings.BEES_PER_HIVE) {
            return false;
        }
        beesInside++;
        setChanged();
        return true;
    }

    /** takes a bee back in after its trip, storing whatever it carried. */
    public void enter(WorkerBee bee) {
        store(bee);
        // cargo is stored before the bee's ids are dropped and the entity is discarded.
        beesOutside.remove(bee.getUUID());
        busyBees.remove(bee.getUUID());
        beesInside++;
        bee.discardIntoHive();
        playQuietSound(SoundEvents.BEEHIVE_ENTER);
        level.gameEvent(GameEvent.BLOCK_CHANGE, worldPosition,
            GameEvent.Context.of(bee, getBlockState()));
        setChanged();
    }

    /** a bee out on a task was lost and is already gone by the time this is called. */
    public void onBeeLost(UUID id) {
        busyBees.remove(id);
        if (beesOutside.remove(id)) {
            setChanged();
        }
    }

    private void releaseOneBee(ServerLevel level, BlockState state) {
        // claim before anything is spent. a bee with nothing to do stays home.
        BlockPos target = claimTask(level);
        if (target == null) {
            return;
        }
        Vec3 exit = findExit(state);
        WorkerBee bee = new WorkerBee(ModContent.WORKER_BEE, level);
        if (exit != null) {
            bee.setHome(worldPosition);
            Compat.moveTo(bee, exit, state.getValue(HorizontalDirectionalBlock.FACING).toYRot());
        }
        if (exit == null || !level.addFreshEntity(bee)) {
            // if the bee cannot be placed, the claim is handed back so the crop stays available,
            // and beesInside is left unchanged.
            CropTracker.getIndex(level).release(target, false);
            return;
        }
        // bookkeeping happens only after the spawn succeeded, so a failed release changes no
        // counts.
        bee.setTask(target);
        busyBees.add(bee.getUUID());
        beesInside--;
        beesOutside.add(bee.getUUID());
        // heard only within a few blocks of the hive
        playQuietSound(SoundEvents.BEEHIVE_EXIT);
        level.gameEvent(GameEvent.BLOCK_CHANGE, worldPosition, GameEvent.Context.of(bee, state));
        setChanged();
    }

    /** the front of the hive first, then above, the sides and the back. */
    @Nullable
    private Vec3 findExit(BlockState state) {
        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        Direction[] order = {facing, Direction.UP, facing.getClockWise(),
            facing.getCounterClockWise(), facing.getOpposite()};
        for (Direction direction : order) {
            BlockPos pos = worldPosition.relative(direction);
            // a neighbour with no collision shape counts as an open exit.
            if (level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                return Vec3.atBottomCenterOf(pos);
            }
        }
        // no open side means the bee stays home; releaseOneBee then gives back its claim.
        return null;
    }

    /** deliberately short range and low volume. */
    private void playQuietSound(SoundEvent sound) {
        playNearby(sound, QUIET_SOUND_RANGE, QUIET_SOUND_VOLUME, 1.0F);
    }

    private void playNearby(SoundEvent sound, double range, float volume, float pitch) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        Vec3 center = Vec3.atCenterOf(worldPosition);
        for (ServerPlayer player : server.players()) {
            // compares squared distances, so a range of 3 allows a squared distance up to 9.
            if (player.distanceToSqr(center) <= range * range) {
                Compat.playSound(player, sound, worldPosition, volume, pitch);
            }
        }
    }

    /**
     * finds the given bee a job, claiming the crop so no other bee chases it.
     *
     * <p>The bee stops counting as busy first, so a refusal leaves it idle.
     *
     * @return the target to fly to, or null when nothing is wanted - nothing
     *     to harvest, no room to store the result, or no day to work in.
     */
    @Nullable
    public BlockPos assignTask(WorkerBee bee) {
        // dropping the asking bee first also keeps it from counting against its own free room in
        // claimTask.
        busyBees.remove(bee.getUUID());
        if (!(level instanceof ServerLevel server)) {
            return null;
        }
        BlockPos target = claimTask(server);
        if (target != null) {
            busyBees.add(bee.getUUID());
        }
        return target;
    }

    @Nullable
    private BlockPos claimTask(ServerLevel level) {
        if (!hasWork || isRestTime(level)) {
            return null;
        }
        // count empty slots, and the items whose stacks still have room
        int spareSlots = 0;
        Set<Item> slotsWithRoom = new HashSet<>();
        for (ItemStack stack : items) {
            if (stack.isEmpty()) {
                spareSlots++;
            } else if (stack.getCount() < Compat.maxStackSize(this, stack)) {
                slotsWithRoom.add(stack.getItem());
            }
        }
        // each busy bee may still fill an empty slot with its haul, so any crop
        // is only wanted while there are more empty slots than busy bees
        boolean freeRoom = spareSlots > busyBees.size();
        if (!freeRoom && slotsWithRoom.isEmpty()) {
            return null;
        }
        Predicate<BlockState> wanted = null;
        // null is passed when neither the filter nor the storage limits which crop is taken.
        if (!cropFilter.isEmpty() || !freeRoom) {
            wanted = state -> (cropFilter.isEmpty()
                    || CropFilter.matches(level, state.getBlock(), cropFilter))
                    && (freeRoom || slotsWithRoom.contains(CropFilter.produceOf(level, state.getBlock())));
        }
        BlockPos target = CropTracker.getIndex(level).claim(worldPosition, wanted);
        // nothing to harvest even with free room: stop scanning until woken
        if (target == null && freeRoom) {
            hasWork = false;
        }
        return target;
    }

    /** a bee's trip is over; it no longer holds a task. */
    public void finishTrip(WorkerBee bee) {
        busyBees.remove(bee.getUUID());
    }

    /**
     * stores an arriving bee's loot immediately, each bee on its own, and
     * animates the chest once so players see work coming in.
     */
    public void deliver(WorkerBee bee) {
        store(bee);
        level.gameEvent(GameEvent.BLOCK_CHANGE, worldPosition, GameEvent.Context.of(bee, getBlockState()));
    }

    private void store(WorkerBee bee) {
        List<ItemStack> cargo = bee.takeCargo();
        if (cargo.isEmpty()) {
            return;
        }
        for (ItemStack stack : cargo) {
            insert(stack);
        }
        setChanged();
        // open the lid and play the sound, unless it is already open
        if (setOpen(true)) {
            playDeliverySound(SoundEvents.BARREL_OPEN);
        }
        // with a player watching, the lid belongs to them: it closes when the
        // viewer does, not on a timer.
        if (openers == 0) {
            closeAt = level.getGameTime() + DELIVERY_OPEN_TICKS;
        }
    }

    /**
     * returns true only when the block state actually changed, which is what decides whether a
     * sound plays. The block check keeps getValue from failing once the block has been replaced by
     * one without OPEN.
     */
    private boolean setOpen(boolean open) {
        BlockState state = getBlockState();
        if (state.getBlock() instanceof HarvestHiveBlock
                && state.getValue(BlockStateProperties.OPEN) != open) {
            level.setBlock(worldPosition, state.setValue(BlockStateProperties.OPEN, open), Block.UPDATE_ALL);
            return true;
        }
        return false;
    }

    /** barrel sound with the usual open/close pitch roll; audible within a few blocks only. */
    private void playDeliverySound(SoundEvent sound) {
        // pitch falls between 0.9 and 1.0.
        playNearby(sound, DELIVERY_SOUND_RANGE, DELIVERY_SOUND_VOLUME, level.getRandom().nextFloat() * 0.1F + 0.9F);
    }

    /**
     * first tops up matching stacks, then fills empty slots, shrinking incoming as it goes. With a
     * max of 64, a slot of 60 and 10 incoming, the slot becomes 64 and the other 6 go into the
     * first empty slot.
     */
    private void insert(ItemStack incoming) {
        for (ItemStack slot : items) {
            if (incoming.isEmpty()) {
                return;
            }
            if (!slot.isEmpty() && Compat.sameItem(slot, incoming)) {
                int space = Math.min(incoming.getCount(), Compat.maxStackSize(this, slot) - slot.getCount());
                if (space > 0) {
                    slot.grow(space);
                    incoming.shrink(space);
                }
            }
        }
        for (int i = 0; i < SLOTS && !incoming.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                // splitting at the max stack size spreads an oversized stack across several empty
                // slots.
                items.set(i, incoming.split(Compat.maxStackSize(this, incoming)));
            }
        }
    }

    @Override
    public int getContainerSize() {
        return SLOTS;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        items.clear();
        setChanged();
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return ChestMenu.threeRows(id, inventory, this);
    }

    @Override
    public void startOpen(ContainerUser user) {
        playerOpened(user.getLivingEntity(), true);
    }

    @Override
    public void stopOpen(ContainerUser user) {
        playerOpened(user.getLivingEntity(), false);
    }

    /**
     * counts viewers, plays the barrel's open/close sound to the player, and
     * drives the lid. spectators are ignored.
     */
    private void playerOpened(LivingEntity entity, boolean opening) {
        if (!(entity instanceof ServerPlayer player) || player.isSpectator()) {
            return;
        }
        // clamped so a stopOpen without a matching startOpen cannot push the count below zero.
        openers = Math.max(0, openers + (opening ? 1 : -1));
        // randomized pitch like a barrel
        if (opening || openers == 0) {
            Compat.playSound(
                    player,
                    opening ? SoundEvents.BARREL_OPEN : SoundEvents.BARREL_CLOSE,
                    worldPosition,
                    DELIVERY_SOUND_VOLUME,
                    player.getRandom().nextFloat() * 0.1F + 0.9F);
        }
        if (opening) {
            // a viewer cancels any pending delivery timer, so the lid stays open until they leave.
            closeAt = 0L;
            setOpen(true);
        } else if (openers == 0) {
            setOpen(false);
        }
    }

    /** whitelists a crop item. false when it is not one. */
    public boolean addToCropFilter(Item crop) {
        if (!(level instanceof ServerLevel server) || !CropFilter.isCropItem(server, crop)) {
            return false;
        }
        // a duplicate is not added again and does not wake the hive, but it still returns true
        // because the item is a crop.
        if (cropFilter.add(crop)) {
            wakeUp();
            setChanged();
        }
        return true;
    }

    /**
     * returns the hive's own set, not a copy.
     */
    public Set<Item> getCropFilter() {
        return cropFilter;
    }

    public boolean clearCropFilter() {
        if (cropFilter.isEmpty()) {
            return false;
        }
        cropFilter.clear();
        wakeUp();
        setChanged();
        return true;
    }

    /**
     * the slot index is stored so empty slots can be left out and stacks return to the same
     * positions.
     */
    private record Slot(int slot, ItemStack stack) {
        static final Codec<Slot> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("Slot").forGetter(Slot::slot),
            ItemStack.CODEC.fieldOf("Item").forGetter(Slot::stack)).apply(inst, Slot::new));
    }

    private record Saved(int inside, List<UUID> outside, List<Slot> items, List<String> filter,
            Optional<UUID> owner) {
        static final Codec<Saved> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.optionalFieldOf("BeesInside", 0).forGetter(Saved::inside),
            UUIDUtil.CODEC.listOf().optionalFieldOf("BeesOutside", List.of()).forGetter(Saved::outside),
            // lenient list, so bad entries do not fail the whole record
            Compat.lenientList(Slot.CODEC).optionalFieldOf("Items", List.<Slot>of()).forGetter(Saved::items),
            Codec.STRING.listOf().optionalFieldOf("CropFilter", List.<String>of()).forGetter(Saved::filter),
            UUIDUtil.CODEC.optionalFieldOf("Owner").forGetter(Saved::owner)).apply(inst, Saved::new));
    }

    private Saved save() {
        List<Slot> saved = new ArrayList<>();
        for (int slot = 0; slot < SLOTS; slot++) {
            if (!items.get(slot).isEmpty()) {
                saved.add(new Slot(slot, items.get(slot)));
            }
        }
        List<String> filterKeys = new ArrayList<>();
        for (Item crop : cropFilter) {
            // the filter is saved as registry id strings.
            filterKeys.add(BuiltInRegistries.ITEM.getKey(crop).toString());
        }
        return new Saved(beesInside, List.copyOf(beesOutside), saved, filterKeys, Optional.ofNullable(owner));
    }

    private void load(Saved saved) {
        // a negative saved count is clamped to zero.
        beesInside = Math.max(0, saved.inside());
        beesOutside.clear();
        beesOutside.addAll(saved.outside());
        // clearing the fixed-size list resets every slot to empty, so slots missing from the save
        // come back empty.
        items.clear();
        for (Slot slot : saved.items()) {
            // slot indices outside 0 to 26 are ignored.
            if (slot.slot() >= 0 && slot.slot() < SLOTS) {
                items.set(slot.slot(), slot.stack());
            }
        }
        cropFilter.clear();
        for (String key : saved.filter()) {
            // ids that fail to parse or name no registered item are dropped.
            Identifier id = Identifier.tryParse(key);
            if (id != null) {
                BuiltInRegistries.ITEM.getOptional(id).ifPresent(cropFilter::add);
            }
        }
        owner = saved.owner().orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("BusyBees", Saved.CODEC, save());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // when the BusyBees entry is absent, every field keeps its constructed value.
        input.read("BusyBees", Saved.CODEC).ifPresent(this::load);
    }

    /** unregisters the hive from the crop index. */
    @Override
    public void setRemoved() {
        super.setRemoved();
        // a hive that never ticked was never added to the index, so there is nothing to remove. A
        // missing index is tolerated.
        if (registered && level instanceof ServerLevel server) {
            registered = false;
            CropIndex index = CropTracker.findIndex(server);
            if (index != null) {
                index.removeHive(worldPosition);
            }
        }
    }
}
