package com.ixsavex.busybees.crop;

import com.ixsavex.busybees.BusyBeesSettings;
import com.ixsavex.busybees.hive.HarvestHiveBlockEntity;
import com.ixsavex.busybees.hive.HiveRange;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.jetbrains.annotations.Nullable;

/**
 * One world's index of the ready crops in the chunks around every HarvestHive. Derived entirely
 * from the loaded blocks, so it saves nothing and is rebuilt from the hives as they are added.
 * <p>
 * Nothing on the {@link #claim} path reads a chunk that isn't loaded, and nothing loads one.
 * <p>
 * Chunks are scanned when they come into a hive's reach or get loaded, and re-scanned at random
 * intervals; block changes reported through {@link #update} and {@link #queueCheck} keep the
 * index current in between.
 */
public final class CropIndex {

    /** A timed queue entry under lazy deletion: checked against {@code Covered.scanDue} when popped. */
    private record Timed(long key, long tick) {}

    private final ServerLevel level;
    private final Long2ObjectOpenHashMap<Covered> covered = new Long2ObjectOpenHashMap<>();

    /**
     * Due scans. Chunks that just came into reach or loaded go to the urgent deque and are scanned
     * first; routine re-scans wait in the timed queue.
     * <p>
     * Entries are checked against {@code Covered.scanDue} when popped: rescheduling just writes the
     * new time and abandons the old entry.
     */
    private final ArrayDeque<Timed> urgentScans = new ArrayDeque<>();
    private final PriorityQueue<Timed> rescans = new PriorityQueue<>(Comparator.comparingLong(Timed::tick));

    /**
     * Crops claimed by bees. Shared by all hives, so overlapping hives don't hand out the same crop
     * twice.
     */
    private final LongOpenHashSet claimed = new LongOpenHashSet();
    private final Long2LongOpenHashMap failedUntil = new Long2LongOpenHashMap();
    private final PriorityQueue<Timed> cooldowns = new PriorityQueue<>(Comparator.comparingLong(Timed::tick));

    /** Chunks whose hives get woken at the end of {@link #tick}. */
    private final LongOpenHashSet pendingWakes = new LongOpenHashSet();

    /** Positions to look at, drained in the next {@link #tick}. */
    private final LongOpenHashSet pendingChecks = new LongOpenHashSet();

    private long nextLoadCheck;

    /** A chunk within reach of at least one hive. */
    private static final class Covered {
        final List<BlockPos> hives = new ArrayList<>(1);
        final LongOpenHashSet ready = new LongOpenHashSet();
        @Nullable LevelChunk chunk;            // chunk seen by the last scan; null if not loaded
        long scanDue = -1;                     // due tick of this chunk's single live queue entry
        boolean urgent;                        // the live entry is in urgentScans
    }

    CropIndex(ServerLevel level) {
        this.level = level;
        // With -1 as the default, a crop that never failed is never later than the game time and
        // so never counts as cooling down.
        failedUntil.defaultReturnValue(-1);
    }

    public void addHive(BlockPos hivePos) {
        for (int chunkX = HiveRange.minChunkX(hivePos); chunkX <= HiveRange.maxChunkX(hivePos); chunkX++) {
            for (int chunkZ = HiveRange.minChunkZ(hivePos); chunkZ <= HiveRange.maxChunkZ(hivePos); chunkZ++) {
                long key = chunkKey(chunkX, chunkZ);
                Covered entry = covered.get(key);
                if (entry == null) {
                    entry = new Covered();
                    covered.put(key, entry);
                    // A new chunk gets an urgent scan. A covered chunk holding ready crops wakes
                    // its hives instead, and those include this hive because it is added before
                    // the wakes run at the end of tick.
                    scheduleUrgent(key, entry);
                } else if (!entry.ready.isEmpty()) {
                    pendingWakes.add(key);
                }
                entry.hives.add(hivePos);
            }
        }
    }

    public void removeHive(BlockPos hivePos) {
        for (int chunkX = HiveRange.minChunkX(hivePos); chunkX <= HiveRange.maxChunkX(hivePos); chunkX++) {
            for (int chunkZ = HiveRange.minChunkZ(hivePos); chunkZ <= HiveRange.maxChunkZ(hivePos); chunkZ++) {
                long key = chunkKey(chunkX, chunkZ);
                Covered entry = covered.get(key);
                // remove returns false if this hive wasn't listed, so the chunk is dropped only
                // when its hive list really empties.
                if (entry != null && entry.hives.remove(hivePos) && entry.hives.isEmpty()) {
                    // The chunk leaves the index with its last hive. Its queued scans stay behind;
                    // they miss the map when popped and are dropped.
                    covered.remove(key);
                }
            }
        }
    }

    /** Whether this position lies in a chunk covered by any hive. */
    boolean covers(BlockPos crop) {
        return covered.containsKey(chunkKey(crop));
    }

    @Nullable
    public BlockPos claim(BlockPos hivePos, @Nullable Predicate<BlockState> filter) {
        long gameTime = level.getGameTime();
        int centerChunkX = SectionPos.blockToSectionCoord(hivePos.getX());
        int centerChunkZ = SectionPos.blockToSectionCoord(hivePos.getZ());
        int minChunkX = HiveRange.minChunkX(hivePos);
        int maxChunkX = HiveRange.maxChunkX(hivePos);
        int minChunkZ = HiveRange.minChunkZ(hivePos);
        int maxChunkZ = HiveRange.maxChunkZ(hivePos);
        // The widest reach from the hive's chunk to any edge of its range, so the rings cover the
        // whole range even if the hive isn't centred in it.
        int maxRing = Math.max(
                Math.max(centerChunkX - minChunkX, maxChunkX - centerChunkX),
                Math.max(centerChunkZ - minChunkZ, maxChunkZ - centerChunkZ));

        // Search rings of chunks outward from the hive's chunk (Chebyshev distance); the nearest
        // crop in the first ring that has any is claimed.
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        for (int ring = 0; ring <= maxRing; ring++) {
            long bestPos = 0L;
            long bestDistSqr = Long.MAX_VALUE;
            for (int chunkX = Math.max(minChunkX, centerChunkX - ring); chunkX <= Math.min(maxChunkX, centerChunkX + ring); chunkX++) {
                for (int chunkZ = Math.max(minChunkZ, centerChunkZ - ring); chunkZ <= Math.min(maxChunkZ, centerChunkZ + ring); chunkZ++) {
                    // Only chunks exactly on this ring; inner ones were searched in earlier rings.
                    if (Math.max(Math.abs(chunkX - centerChunkX), Math.abs(chunkZ - centerChunkZ)) != ring) {
                        continue;
                    }
                    long key = chunkKey(chunkX, chunkZ);
                    Covered entry = covered.get(key);
                    // Only use the snapshot while its chunk is still the one loaded there.
                    if (entry == null || entry.ready.isEmpty() || entry.chunk == null || getLoadedChunk(key) != entry.chunk) {
                        continue;
                    }

                    LongIterator readyCrop = entry.ready.iterator();
                    while (readyCrop.hasNext()) {
                        long crop = readyCrop.nextLong();
                        int cropX = BlockPos.getX(crop);
                        int cropY = BlockPos.getY(crop);
                        int cropZ = BlockPos.getZ(crop);
                        // `ready` covers the whole chunk, so check this hive's own range, and skip
                        // crops already claimed or still cooling down after a failure.
                        if (!HiveRange.contains(hivePos, cropX, cropY, cropZ)
                                || claimed.contains(crop)
                                || failedUntil.get(crop) > gameTime) {
                            continue;
                        }
                        long deltaX = cropX - hivePos.getX();
                        long deltaY = cropY - hivePos.getY();
                        long deltaZ = cropZ - hivePos.getZ();
                        // Squared distance in long arithmetic compares without a square root. The
                        // nearest crop is sought within one ring only, so a crop in an outer ring
                        // is never taken while an inner ring has one, even if it is closer in
                        // blocks.
                        long distSqr = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
                        // The filter is only tested on a candidate nearer than the current best,
                        // which saves filter calls.
                        if (distSqr < bestDistSqr && (filter == null || filter.test(entry.chunk.getBlockState(scratch.set(crop))))) {
                            bestPos = crop;
                            bestDistSqr = distSqr;
                        }
                    }
                }
            }
            // Stop at the first ring with a match.
            if (bestDistSqr != Long.MAX_VALUE) {
                // Recorded before returning so any later claim, from any hive, skips this crop
                // until release removes it.
                claimed.add(bestPos);
                return BlockPos.of(bestPos);
            }
        }
        return null;
    }

    public void release(BlockPos crop, boolean failed) {
        long key = crop.asLong();
        claimed.remove(key);
        if (failed) {
            // 2400 ticks, two minutes at 20 ticks per second. No wake now; the hives are woken
            // when the cooldown expires in tick.
            long retryTime = level.getGameTime() + BusyBeesSettings.FAILED_CROP_COOLDOWN_TICKS;
            failedUntil.put(key, retryTime);
            cooldowns.add(new Timed(key, retryTime));
            return;
        }

        // A crop still indexed as ready can be claimed again, so wake the hives.
        long chunkKey = chunkKey(crop);
        Covered entry = covered.get(chunkKey);
        if (entry != null && entry.ready.contains(key)) {
            pendingWakes.add(chunkKey);
        }
    }

    /** A block in a covered chunk changed; file its state in the snapshot. */
    void update(BlockPos pos) {
        long chunkKey = chunkKey(pos);
        Covered entry = covered.get(chunkKey);
        // Only read through the captured chunk while it is still the loaded one.
        if (entry == null || entry.chunk == null || getLoadedChunk(chunkKey) != entry.chunk) {
            return;
        }
        update(chunkKey, entry, pos, entry.chunk.getBlockState(pos));
    }

    private void update(long chunkKey, Covered entry, BlockPos pos, BlockState state) {
        // Index the plant at its tracked position, e.g. the bottom of its column.
        BlockPos crop = CropHelper.trackedPos(entry.chunk, pos, state);
        CropHelper.Status status = CropHelper.status(entry.chunk, crop, entry.chunk.getBlockState(crop));
        if (status == CropHelper.Status.READY) {
            entry.ready.add(crop.asLong());
            pendingWakes.add(chunkKey);
        } else {
            entry.ready.remove(crop.asLong());
        }
    }

    void queueCheck(BlockPos pos) {
        pendingChecks.add(pos.asLong());
    }

    private void processChecks() {
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        LongIterator pending = pendingChecks.iterator();
        while (pending.hasNext()) {
            BlockPos pos = BlockPos.of(pending.nextLong());
            long chunkKey = chunkKey(pos);
            Covered entry = covered.get(chunkKey);
            if (entry == null || entry.chunk == null || getLoadedChunk(chunkKey) != entry.chunk) {
                continue;
            }
            update(chunkKey, entry, pos, entry.chunk.getBlockState(pos));

            // Also recheck a crop directly below the changed position.
            BlockState below = entry.chunk.getBlockState(scratch.setWithOffset(pos, 0, -1, 0));
            if (CropHelper.isCrop(below)) {
                update(chunkKey, entry, scratch.immutable(), below);
            }
        }
        pendingChecks.clear();
    }

    /** Per-tick work: pending checks, expired cooldowns, load checks, up to two chunk scans and wakes. */
    void tick() {
        long gameTime = level.getGameTime();

        // Checks run first and wakes last, so every wake raised this tick by checks, cooldowns or
        // scans goes out in one batch.
        if (!pendingChecks.isEmpty()) processChecks();

        while (!cooldowns.isEmpty() && cooldowns.peek().tick() <= gameTime) {
            Timed cooldown = cooldowns.poll();
            // A later failure overwrites failedUntil with a later time, so only the newest
            // cooldown entry clears it and older ones just fall out. An absent key reads -1, which
            // no queued tick equals.
            if (failedUntil.get(cooldown.key()) == cooldown.tick()) {
                failedUntil.remove(cooldown.key());
                // The crop can be claimed again; wake its hives.
                pendingWakes.add(chunkKey(BlockPos.of(cooldown.key())));
            }
        }

        if (gameTime >= nextLoadCheck) {
            // Walks every covered chunk, so it runs at most once every 20 ticks.
            nextLoadCheck = gameTime + 20;
            checkLoadedChunks();
        }

        // Up to 2 scans per tick, and the urgent deque is drained before the timed queue is touched.
        int budget = BusyBeesSettings.CHUNKS_SCANNED_PER_TICK;
        while (budget > 0) {
            Timed run;
            if (!urgentScans.isEmpty()) {
                run = urgentScans.poll();
            } else if (!rescans.isEmpty() && rescans.peek().tick() <= gameTime) {
                run = rescans.poll();
            } else {
                break;
            }

            // Stale entries are skipped: only the one matching scanDue is live.
            Covered entry = covered.get(run.key());
            if (entry == null || entry.scanDue != run.tick()) {
                continue;
            }
            // Cleared before scanning so checkLoadedChunks can queue a fresh urgent scan if the
            // chunk later loads again.
            entry.urgent = false;
            // Stale entries, entries for chunks that left the index, and unloaded chunks (scan
            // returns false) all cost no budget. An unloaded chunk gets no rescan until
            // checkLoadedChunks sees it load.
            if (scan(run.key(), entry)) {
                scheduleRescan(run.key(), entry);
                budget--;
            }
        }

        if (!pendingWakes.isEmpty()) processWakes();
    }

    /** Drops the snapshot of chunks that unloaded and queues an urgent scan for chunks that loaded. */
    private void checkLoadedChunks() {
        ObjectIterator<Long2ObjectMap.Entry<Covered>> chunkEntries = covered.long2ObjectEntrySet().iterator();
        while (chunkEntries.hasNext()) {
            Long2ObjectMap.Entry<Covered> chunkEntry = chunkEntries.next();
            Covered entry = chunkEntry.getValue();
            LevelChunk loaded = getLoadedChunk(chunkEntry.getLongKey());
            if (loaded == entry.chunk) {
                continue;
            }
            // A chunk that unloaded loses its ready crops, so claim never hands out positions from
            // it. The urgent flag stops a second urgent entry for a chunk already waiting.
            if (entry.chunk != null) {
                entry.chunk = null;
                entry.ready.clear();
            }
            if (loaded != null && !entry.urgent) {
                scheduleUrgent(chunkEntry.getLongKey(), entry);
            }
        }
    }

    private void processWakes() {
        LongIterator pending = pendingWakes.iterator();
        while (pending.hasNext()) {
            Covered entry = covered.get(pending.nextLong());
            if (entry == null) {
                continue;
            }
            for (BlockPos hivePos : entry.hives) {
                HarvestHiveBlockEntity hive = loadedHive(hivePos);
                if (hive != null) {
                    hive.wakeUp();
                }
            }
        }
        pendingWakes.clear();
    }

    private void scheduleUrgent(long key, Covered entry) {
        long dueTime = level.getGameTime();
        entry.scanDue = dueTime;
        entry.urgent = true;
        urgentScans.add(new Timed(key, dueTime));
    }

    private void scheduleRescan(long key, Covered entry) {
        // nextInt(12001) gives 0..12000, so rescans fall 6000 to 18000 ticks out (5 to 15
        // minutes), and chunks scanned together drift apart.
        long dueTime = level.getGameTime() + BusyBeesSettings.RESCAN_MIN_TICKS
                + level.getRandom().nextInt(BusyBeesSettings.RESCAN_MAX_TICKS - BusyBeesSettings.RESCAN_MIN_TICKS + 1);
        entry.scanDue = dueTime;
        rescans.add(new Timed(key, dueTime));
    }

    /** @return whether the chunk was loaded, i.e. whether it gets a rescan scheduled. */
    private boolean scan(long chunkKey, Covered entry) {
        LevelChunk chunk = getLoadedChunk(chunkKey);
        if (chunk == null) {
            entry.chunk = null;
            entry.ready.clear();
            return false;
        }

        // Rebuild the ready set from the chunk's blocks.
        LongOpenHashSet ready = entry.ready;
        ready.clear();

        int originX = chunk.getPos().getMinBlockX();
        int originZ = chunk.getPos().getMinBlockZ();
        BlockPos.MutableBlockPos blockPos = new BlockPos.MutableBlockPos();

        for (int sectionIndex = 0; sectionIndex < chunk.getSectionsCount(); sectionIndex++) {
            LevelChunkSection section = chunk.getSection(sectionIndex);
            // maybeHas tests the section's palette, so a section with no crop state is skipped
            // without reading its 4096 blocks.
            if (section.hasOnlyAir() || !section.maybeHas(CropHelper::isCrop)) {
                continue;
            }
            int originY = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(sectionIndex));
            for (int offsetY = 0; offsetY < 16; offsetY++) {
                for (int offsetZ = 0; offsetZ < 16; offsetZ++) {
                    for (int offsetX = 0; offsetX < 16; offsetX++) {
                        BlockState state = section.getBlockState(offsetX, offsetY, offsetZ);
                        if (!CropHelper.isCrop(state)) {
                            continue;
                        }
                        blockPos.set(originX + offsetX, originY + offsetY, originZ + offsetZ);
                        if (CropHelper.status(chunk, blockPos, state) == CropHelper.Status.READY) {
                            ready.add(blockPos.asLong());
                        }
                    }
                }
            }
        }

        entry.chunk = chunk;
        // The ready set is cleared and refilled in place. Hives are woken only when something is
        // ready.
        if (!ready.isEmpty()) {
            pendingWakes.add(chunkKey);
        }
        return true;
    }

    /** The hive's block entity, if its position is loaded and it is still a HarvestHive. */
    @Nullable
    private HarvestHiveBlockEntity loadedHive(BlockPos pos) {
        return level.isLoaded(pos)
                && level.getBlockEntity(pos) instanceof HarvestHiveBlockEntity hive ? hive : null;
    }

    @Nullable
    private LevelChunk getLoadedChunk(long key) {
        // Returns null rather than loading the chunk.
        return level.getChunkSource().getChunkNow((int) key, (int) (key >>> 32));
    }

    static long chunkKey(int chunkX, int chunkZ) {
        // The mask keeps a negative chunkX from sign-extending into the Z half. For example,
        // chunkX -1 and chunkZ 2 give 0x0000_0002_FFFF_FFFF; getLoadedChunk reads X back as (int)
        // key = -1 and Z as key >>> 32 = 2.
        return (chunkX & 0xFFFF_FFFFL) | ((chunkZ & 0xFFFF_FFFFL) << 32);
    }

    static long chunkKey(BlockPos pos) {
        return chunkKey(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }
}
