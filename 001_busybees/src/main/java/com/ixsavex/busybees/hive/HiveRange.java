package com.ixsavex.busybees.hive;

import com.ixsavex.busybees.BusyBeesSettings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The single source of truth for how far a hive reaches: 31 blocks on each
 * horizontal axis and 16 vertically.
 *
 * <p>Horizontally the range reaches at most two chunks in every direction from
 * the hive's own chunk. The chunk bounds below are computed from the same
 * values as the block checks, so both agree.
 */
public final class HiveRange {

    /**
     * the reach spans 63 blocks on each horizontal axis, with the hive at the centre.
     */
    private static final int H = BusyBeesSettings.RANGE_HORIZONTAL;
    private static final int V = BusyBeesSettings.RANGE_VERTICAL;

    private HiveRange() {}

    /**
     * all bounds are inclusive. A block exactly 31 blocks away horizontally or 16 vertically is in
     * range.
     */
    public static boolean contains(BlockPos hive, int x, int y, int z) {
        return Math.abs(x - hive.getX()) <= H
                && Math.abs(z - hive.getZ()) <= H
                && Math.abs(y - hive.getY()) <= V;
    }

    public static boolean contains(BlockPos hive, BlockPos pos) {
        return contains(hive, pos.getX(), pos.getY(), pos.getZ());
    }

    public static boolean contains(BlockPos hive, Vec3 pos) {
        // Mth.floor maps -0.5 to block -1, so the result matches the block the position is in.
        return contains(hive, Mth.floor(pos.x), Mth.floor(pos.y), Mth.floor(pos.z));
    }

    /**
     * with a hive at x = 0 this gives chunk -2 and maxChunkX gives 1. With x = 15 it gives -1 and
     * 2. Either way the range stays within two chunks of the hive's own chunk.
     */
    public static int minChunkX(BlockPos hive) {
        return SectionPos.blockToSectionCoord(hive.getX() - H);
    }

    public static int maxChunkX(BlockPos hive) {
        return SectionPos.blockToSectionCoord(hive.getX() + H);
    }

    public static int minChunkZ(BlockPos hive) {
        return SectionPos.blockToSectionCoord(hive.getZ() - H);
    }

    public static int maxChunkZ(BlockPos hive) {
        return SectionPos.blockToSectionCoord(hive.getZ() + H);
    }
}
