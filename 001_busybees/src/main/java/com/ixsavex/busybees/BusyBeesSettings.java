/*
 * Fixed tuning values for hive range, bees per hive and tick-based timings, all compile-time
 * constants.
 */
package com.ixsavex.busybees;

/** Hard-coded settings. */
public final class BusyBeesSettings {

    private BusyBeesSettings() {
    }

    public static final int RANGE_HORIZONTAL = 31;
    public static final int RANGE_VERTICAL = 16;
    public static final int BEES_PER_HIVE = 3;
    public static final int WORK_CHECK_INTERVAL_TICKS = 20;
    public static final int REST_AFTER_FAILED_JOB_TICKS = 40;
    public static final int RELEASE_INTERVAL_TICKS = 20;
    /**
     * 2,400 ticks is two minutes at the standard 20 ticks per second.
     */
    public static final int FAILED_CROP_COOLDOWN_TICKS = 2_400;
    /**
     * Together with the maximum below, this spans 6,000 to 18,000 ticks, which is five to fifteen
     * minutes at 20 ticks per second.
     */
    public static final int RESCAN_MIN_TICKS = 6_000;
    public static final int RESCAN_MAX_TICKS = 18_000;
    /** Chunk columns snapshotted per server tick during the registry scan. */
    public static final int CHUNKS_SCANNED_PER_TICK = 2;
}
