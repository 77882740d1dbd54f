package com.ixsavex.busybees.crop;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps one {@link CropIndex} per level and forwards block changes to it.
 */
public final class CropTracker {

    /**
     * One entry per level; entries are only removed by clear().
     */
    private static final Map<ServerLevel, CropIndex> INDEXES = new HashMap<>();

    private CropTracker() {
    }

    public static CropIndex getIndex(ServerLevel level) {
        // Only this method creates an index. findIndex and cropChanged never do.
        return INDEXES.computeIfAbsent(level, CropIndex::new);
    }

    @Nullable
    public static CropIndex findIndex(ServerLevel level) {
        return INDEXES.get(level);
    }

    /** Bees call this after they change a crop themselves. */
    public static void cropChanged(ServerLevel level, BlockPos pos) {
        CropIndex index = INDEXES.get(level);
        if (index != null) {
            index.update(pos);
        }
    }

    public static void onBlockUpdated(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        // Identical state instances mean nothing changed.
        if (oldState == newState) {
            return;
        }
        CropIndex index = INDEXES.get(level);
        // Only positions an existing index covers are of interest.
        if (index == null || !index.covers(pos)) {
            return;
        }
        // The old state is checked too, so a crop replaced by a non-crop block is still rechecked.
        if (CropHelper.isCrop(newState) || CropHelper.isCrop(oldState)) {
            index.queueCheck(pos);
        }
    }

    public static void tick() {
        for (CropIndex index : INDEXES.values()) {
            index.tick();
        }
    }

    /** Drops all indexes and the crop filter. */
    public static void clear() {
        INDEXES.clear();
        CropFilter.clear();
    }
}
