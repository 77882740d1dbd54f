package com.ixsavex.busybees.entity;

import com.ixsavex.busybees.BusyBeesSettings;
import com.ixsavex.busybees.hive.HarvestHiveBlockEntity;
import com.ixsavex.busybees.hive.HiveRange;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.HoverRandomPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The single goal behind a worker bee: harvest a task, deliver to the hive, rest inside, repeat.
 * This goal owns only the bee's movement and timing:
 *
 * <ol>
 *   <li><b>Daytime, no task, no cargo</b> — once any rest is over, poll the hive to
 *       {@linkplain HarvestHiveBlockEntity#assignTask assign} a task; with none, settle back into the hive.
 *       While resting (or with the hive unloaded) the bee wanders near it.</li>
 *   <li><b>Daytime, task in hand</b> — move to the harvest target and
 *       {@linkplain WorkerBee#harvestTask harvest} it, or release the task on timeout or when stuck.</li>
 *   <li><b>Daytime, laden</b> — move to the hive and
 *       {@linkplain HarvestHiveBlockEntity#deliver deliver}, finishing the trip.</li>
 *   <li><b>Rest time</b> — release any task, then go
 *       {@linkplain HarvestHiveBlockEntity#enter enter} the hive.</li>
 * </ol>
 *
 * Movement combines ground navigation with a touch-range check, rotating approach spots, a stuck monitor
 * and a repath backoff — see {@link #moveTowards}.
 */
class WorkerBeeGoal extends Goal {

    /** Give up on a task after this many ticks. */
    private static final int TASK_TIMEOUT_TICKS = 20 * 30;
    /** Squared distance to a target's shape that counts as touching it (~0.5 blocks). */
    private static final double REACH_SQR = 0.25;
    /** Squared distance from a block's top centre still counted as on top of it (~1 block). */
    private static final double ON_TOP_REACH_SQR = 1.0;
    /** Re-path backoff (ticks) per successive unreachable plan. */
    private static final int UNREACHABLE_REPATH_TICKS = 20;
    /** Cap on the unreachable streak, and so on the backoff. */
    private static final int MAX_BACKOFF_STEPS = 5;
    /** Within this range, with a clear line, the bee flies straight at the target. */
    private static final double DIRECT_APPROACH_DISTANCE = 2.0;
    /** Ticks between stuck checks. */
    private static final int STUCK_CHECK_TICKS = 40;
    /** Movement below this in a {@link #STUCK_CHECK_TICKS} window counts as stuck. */
    private static final double MIN_MOVEMENT = 0.5;
    /** Re-paths to attempt once stuck before giving up. */
    private static final int MAX_STUCK_REPATHS = 5;
    /** Search budget multiplier for the path to the first approach spot. */
    private static final float MAIN_PATH_SEARCH_MULTIPLIER = 4f;

    private final WorkerBee bee;

    /** True while the bee has decided to enter the hive for the rest period and is moving to it. */
    private boolean headingInside;
    /** Ticks spent on the current task; reset at phase boundaries. */
    private int taskTicks;
    /** Game time at which an idle bee may next poll the hive for a task (after an assign miss). */
    private long nextWorkCheck;
    /** Game time until which the bee rests before taking a new task. */
    private long restUntil;
    /** The block currently being navigated to, or null; a change resets all movement tracking. */
    private @Nullable BlockPos moveTarget;
    /** Position at the last stuck check, to measure progress over a window. */
    private @Nullable Vec3 lastStuckCheckPos;
    /** Ticks accumulated toward the next stuck check. */
    private int ticksSinceStuckCheck;
    /** Re-paths applied while stuck, to escalate from re-path to give-up. */
    private int stuckRepaths;
    /** Ticks remaining before the next path request — unreachable targets re-path with growing backoff. */
    private int repathCooldown;
    /** Consecutive plans that failed or led nowhere useful; drives {@link #repathCooldown}'s backoff. */
    private int unreachableStreak;
    /** Rotating offset into {@link #approachSpots} — advanced whenever the chosen approach point gets blocked or unreachable. */
    private int spotIndex;

    WorkerBeeGoal(WorkerBee bee) {
        this.bee = bee;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return true; // the bee always wants to work.
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true; // each phase is multi-tick.
    }

    @Override
    public void tick() {
        // A bee with no home despawns instead of acting.
        BlockPos hivePos = this.bee.getHome();
        if (hivePos == null) {
            this.bee.despawnHomeless();
            return;
        }
        Level level = this.bee.level();
        HarvestHiveBlockEntity hive = null;
        // Membership is checked only while the hive is loaded. An unloaded hive leaves hive null
        // and the bee keeps its task and cargo.
        if (level.isLoaded(hivePos)) {
            if (!(level.getBlockEntity(hivePos) instanceof HarvestHiveBlockEntity located)
                    || !located.isMember(this.bee)) {
                this.bee.despawnHomeless();
                return;
            }
            hive = located;
        }

        if (HarvestHiveBlockEntity.isRestTime(level)) {
            goInside(hivePos, hive);
            return;
        }
        // Cleared in daytime so the next rest period again releases the task and resets movement.
        this.headingInside = false;

        if (this.bee.getTask() != null) {
            doTask(hive);
        } else if (this.bee.hasCargo()) {
            deliver(hivePos, hive);
        } else {
            idle(hivePos, hive);
        }
    }

    // --- Rest time. ---

    /** Drop any task and move home to enter the hive. */
    private void goInside(BlockPos hivePos, @Nullable HarvestHiveBlockEntity hive) {
        // The task is released only on the first rest-time tick; headingInside stays true until a
        // daytime tick clears it.
        if (!this.headingInside) {
            this.headingInside = true;
            this.bee.releaseTask(false);
            startNewPhase();
        }
        if (hive == null) {
            return; // hive chunk not loaded; wait for it.
        }
        if (isOnTopOrTouching(hivePos)) {
            hive.enter(this.bee);
        } else {
            moveTowardsForever(hivePos);
        }
    }

    // --- Daytime: harvest. ---

    private void doTask(@Nullable HarvestHiveBlockEntity hive) {
        BlockPos task = this.bee.getTask();
        this.taskTicks++;
        BlockPos target = this.bee.getHarvestTarget(task);
        // A climb also selects on-top approach spots and turns off direct flight in moveTowards.
        boolean climb = !target.equals(task); // the harvest target differs from the task block
        // A climb target counts as reached from on top or by touching; a plain task block only by
        // touching.
        if (climb ? isOnTopOrTouching(target) : isTouching(target)) {
            // With the hive unloaded, the harvest runs with a null owner.
            this.bee.harvestTask(hive != null ? hive.getOwner() : null);
            endTask(hive);
        } else if (this.taskTicks > TASK_TIMEOUT_TICKS || !moveTowards(target, climb)) {
            this.bee.releaseTask(true); // timed out or gave up
            endTask(hive);
        }
    }

    /**
     * Ends a task. A bee left without cargo finishes its trip and rests before polling again; a laden bee
     * keeps its trip open and delivers next.
     */
    private void endTask(@Nullable HarvestHiveBlockEntity hive) {
        if (!this.bee.hasCargo()) {
            finishTrip(hive, true);
        }
        // Clearing moveTarget makes the next phase start its movement tracking from scratch.
        startNewPhase();
    }

    // --- Daytime: deliver. ---

    private void deliver(BlockPos hivePos, @Nullable HarvestHiveBlockEntity hive) {
        if (hive == null) {
            return; // hive chunk not loaded; cargo stays with the bee
        }
        if (isOnTopOrTouching(hivePos)) {
            hive.deliver(this.bee);
            finishTrip(hive, false); // no rest after a delivery
            startNewPhase();
        } else {
            moveTowardsForever(hivePos);
        }
    }

    /** Closes out a task trip: tell the hive, and either rest before the next task or proceed immediately. */
    private void finishTrip(@Nullable HarvestHiveBlockEntity hive, boolean restAfter) {
        if (hive != null) {
            hive.finishTrip(this.bee);
        }
        // Rest after an empty trip is 40 ticks; 0 lets the next idle tick poll at once. Clearing
        // nextWorkCheck drops any pending 20-tick poll delay.
        this.restUntil = restAfter ? this.bee.level().getGameTime() + BusyBeesSettings.REST_AFTER_FAILED_JOB_TICKS : 0L;
        this.nextWorkCheck = 0L;
    }

    // --- Daytime: idle. ---

    private void idle(BlockPos hivePos, @Nullable HarvestHiveBlockEntity hive) {
        long time = this.bee.level().getGameTime();
        // Resting, or an unloaded hive, sends the bee wandering instead of polling.
        if (hive != null && time >= this.restUntil) {
            if (time >= this.nextWorkCheck) {
                BlockPos task = hive.assignTask(this.bee);
                if (task != null) {
                    this.bee.setTask(task);
                    startNewPhase();
                    return;
                }
                // A failed poll is retried after 20 ticks. Meanwhile the bee still heads into the
                // hive and may enter before the next poll.
                this.nextWorkCheck = time + BusyBeesSettings.WORK_CHECK_INTERVAL_TICKS;
            }
            // No task: settle in the hive
            if (isOnTopOrTouching(hivePos)) {
                hive.enter(this.bee);
            } else {
                moveTowardsForever(hivePos);
            }
        } else {
            wander(hivePos);
        }
    }

    private void wander(BlockPos hivePos) {
        // A new wander target is chosen only once the current path is done, with a 1-in-10 chance
        // per tick.
        if (!this.bee.getNavigation().isDone() || this.bee.getRandom().nextInt(10) != 0) {
            return;
        }
        Vec3 dir = this.bee.getViewVector(0.0F);
        Vec3 target = HoverRandomPos.getPos(this.bee, 8, 7, dir.x, dir.z, Mth.HALF_PI, 3, 1);
        if (target == null || !HiveRange.contains(hivePos, target)) {
            // Fall back to a random spot just above the hive.
            target = Vec3.atCenterOf(hivePos).add(
                    this.bee.getRandom().nextInt(9) - 4,
                    1 + this.bee.getRandom().nextInt(3),
                    this.bee.getRandom().nextInt(9) - 4);
        }
        // planPath may have left a raised search multiplier; wandering uses the default.
        this.bee.getNavigation().resetMaxVisitedNodesMultiplier();
        this.bee.getNavigation().moveTo(target.x, target.y, target.z, 1.0);
    }

    // --- Movement. ---

    private void startNewPhase() {
        this.taskTicks = 0;
        this.moveTarget = null;
        this.bee.getNavigation().stop();
        // Pin the move control to where the bee stands so no stale wanted position keeps it moving.
        this.bee.getMoveControl().setWantedPosition(this.bee.getX(), this.bee.getY(), this.bee.getZ(), 1.0);
    }

    /** Move toward a position that must eventually be reached — a give-up only restarts the stuck escalation. */
    private void moveTowardsForever(BlockPos target) {
        // Clearing stuckRepaths allows another five re-paths. lastStuckCheckPos is kept, so the
        // next check still measures progress from the last window.
        if (!moveTowards(target, true)) {
            // Stuck past the limit — start escalation over and keep trying.
            this.stuckRepaths = 0;
            this.spotIndex = 0;
        }
    }

    /**
     * Move toward {@code target}, aiming on top of it when {@code onTop} is set. Without {@code onTop}, a
     * close target with a clear line is flown at directly. Returns false only once the bee has been stuck
     * past {@link #MAX_STUCK_REPATHS} re-paths; escalation resets on a new target.
     */
    private boolean moveTowards(BlockPos target, boolean onTop) {
        // Any change of target, including from null, discards stuck, backoff and spot state so no
        // penalty carries over.
        if (!target.equals(this.moveTarget)) {
            this.moveTarget = target;
            this.lastStuckCheckPos = null;
            this.ticksSinceStuckCheck = 0;
            this.stuckRepaths = 0;
            this.repathCooldown = 0;
            this.spotIndex = 0;
            this.unreachableStreak = 0;
            this.bee.getNavigation().stop();
        }
        PathNavigation navigation = this.bee.getNavigation();

        // Stuck monitor: re-path with rotating approach spots, then give up so the caller can react.
        if (++this.ticksSinceStuckCheck >= STUCK_CHECK_TICKS) {
            this.ticksSinceStuckCheck = 0;
            Vec3 pos = this.bee.position();
            // The first check after a target change only records a baseline, so stuck is first
            // detected 80 ticks in.
            boolean stuck = this.lastStuckCheckPos != null && pos.distanceTo(this.lastStuckCheckPos) < MIN_MOVEMENT;
            this.lastStuckCheckPos = pos;
            if (stuck) {
                // The count is reset only by a new target, so stuck windows add up even with
                // movement between them. With steady sticking, the check about 280 ticks after the
                // target was set returns false.
                if (++this.stuckRepaths > MAX_STUCK_REPATHS) {
                    return false;
                }
                navigation.stop();
                this.spotIndex++; // try the next approach point
                // Re-plan right away unless an unreachable backoff is running.
                if (this.unreachableStreak == 0) {
                    this.repathCooldown = 0;
                }
            }
        }

        Vec3 targetCenter = Vec3.atCenterOf(target);
        Vec3 beeCenter = this.bee.getBoundingBox().getCenter();
        // Only for non-climb targets; with onTop the bee always paths. For example, centres 1.5
        // apart with nothing between are flown at directly.
        if (!onTop && beeCenter.distanceTo(targetCenter) < DIRECT_APPROACH_DISTANCE && hasClearLine(beeCenter, targetCenter, target)) {
            navigation.stop();
            this.bee.getMoveControl().setWantedPosition(targetCenter.x, targetCenter.y, targetCenter.z, 1.0);
            return true;
        }

        // Plan a new path once the current one is done and the backoff has run out.
        if (!navigation.isInProgress() && --this.repathCooldown <= 0) {
            Path path = planPath(target, onTop);
            navigation.moveTo(path, 1.0);
            boolean reachable = path != null && path.canReach();
            // A reaching path of a single node is no real plan; treat it like an unreachable one.
            if (reachable && path.getNodeCount() > 1) {
                this.unreachableStreak = 0;
                this.repathCooldown = 0;
            } else {
                if (reachable) {
                    // Only a trivial reaching path advances the spot here. With no reaching spot
                    // at all, planPath leaves spotIndex unchanged, and the same order is retried
                    // after the backoff.
                    this.spotIndex++; // cycle past a spot that gives no real path
                }
                // Backoff grows 20, 40, 60, 80, 100 ticks and then holds at 100, since the streak
                // is capped at 5.
                this.unreachableStreak = Math.min(this.unreachableStreak + 1, MAX_BACKOFF_STEPS);
                this.repathCooldown = UNREACHABLE_REPATH_TICKS * this.unreachableStreak;
            }
            return true;
        }
        return true; // mid-path, or backing off after an unreachable plan
    }

    /**
     * Plans a path to {@code target} by trying each approach spot, cycling from {@link #spotIndex}, and returns
     * the first that can reach. The first spot tried gets a larger search budget. If none reaches, returns the
     * first spot's path, which may be null.
     */
    private @Nullable Path planPath(BlockPos target, boolean onTop) {
        PathNavigation navigation = this.bee.getNavigation();
        List<BlockPos> spots = approachSpots(target, onTop);
        @Nullable Path fallback = null;
        for (int i = 0; i < spots.size(); i++) {
            // The list always holds its first entry, so the modulo never divides by zero, and a
            // spotIndex grown past the size wraps around.
            int idx = (this.spotIndex + i) % spots.size();
            // The larger budget goes to the first spot tried, which is whichever entry spotIndex
            // points at, not necessarily list entry 0.
            navigation.setMaxVisitedNodesMultiplier(i == 0 ? MAIN_PATH_SEARCH_MULTIPLIER : 1.0F);
            // Accuracy 1 applies only to list entry 0, the spot above the target in on-top mode,
            // so a path ending one block off that spot still counts as reaching; every other spot
            // must be reached exactly.
            Path path = navigation.createPath(spots.get(idx), (onTop && idx == 0) ? 1 : 0);
            if (path != null && path.canReach()) {
                this.spotIndex = idx;
                return path;
            }
            if (fallback == null) {
                fallback = path;
            }
        }
        return fallback;
    }

    /**
     * Ranked approach points for a target: above it when {@code onTop}, otherwise its {@link #cropSpot};
     * then each open horizontal neighbour; then the open block below ({@code onTop}) or above it.
     */
    private List<BlockPos> approachSpots(BlockPos target, boolean onTop) {
        List<BlockPos> spots = new ArrayList<>(6);
        // The first spot is added even if blocked, so the list is never empty.
        spots.add(onTop ? target.above() : cropSpot(target));
        for (Direction side : Direction.Plane.HORIZONTAL) {
            addIfOpen(spots, target.relative(side));
        }
        addIfOpen(spots, onTop ? target.below() : target.above());
        return spots;
    }

    /**
     * Where a bee should aim to reach the crop at {@code pos}: for a cocoa pod, the first open neighbour
     * away from its log, then to its sides, below and above; otherwise (or with all of those blocked) the
     * crop block itself.
     */
    private BlockPos cropSpot(BlockPos pos) {
        Level level = this.bee.level();
        if (level.isLoaded(pos) && level.getBlockState(pos).getBlock() instanceof CocoaBlock) {
            Direction face = level.getBlockState(pos).getValue(CocoaBlock.FACING);
            // Order: away from the log first, then both sides, then below, then above.
            for (Direction side : new Direction[]{face.getOpposite(), face.getClockWise(), face.getCounterClockWise(), Direction.DOWN, Direction.UP}) {
                BlockPos spot = pos.relative(side);
                if (isOpen(spot)) {
                    return spot;
                }
            }
            return pos;
        }
        return pos;
    }

    /** Adds {@code pos} as an approach spot if it's new and open. */
    private void addIfOpen(List<BlockPos> spots, BlockPos pos) {
        // Deduplicated because the crop spot can equal a neighbour or the block above.
        if (!spots.contains(pos) && isOpen(pos)) {
            spots.add(pos);
        }
    }

    /** Whether a loaded block has no collision shape. */
    private boolean isOpen(BlockPos pos) {
        Level level = this.bee.level();
        // An unloaded block counts as closed.
        return level.isLoaded(pos) && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /** True when the bee is within ~1 block of the top centre of {@code pos}. */
    private boolean isOnTop(BlockPos pos) {
        // Uses the bee's feet position, not the box centre that isTouching uses.
        return this.bee.position().distanceToSqr(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5) <= ON_TOP_REACH_SQR;
    }

    /** On top of {@code pos} or touching it. */
    private boolean isOnTopOrTouching(BlockPos pos) {
        return isOnTop(pos) || isTouching(pos);
    }

    /** True if no collider lies between from→to besides {@code target} itself. */
    private boolean hasClearLine(Vec3 from, Vec3 to, BlockPos target) {
        BlockHitResult hit = this.bee.level().clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.bee));
        // A hit on the target block itself still counts as clear, since the line ends at its
        // centre.
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(target);
    }

    /**
     * True when the bee's centre is within ~0.5 blocks of the target {@code pos}'s shape bounds (the full
     * block when the shape is empty).
     */
    private boolean isTouching(BlockPos pos) {
        Level level = this.bee.level();
        if (!level.isLoaded(pos)) {
            return false;
        }
        VoxelShape shape = level.getBlockState(pos).getShape(level, pos);
        // Uses the outline shape, not the collision shape; an empty one counts as the full block.
        // For example, a bee centre 0.4 past maxX and inside the other bounds gives 0.16 ≤ 0.25,
        // so it is touching.
        AABB box = shape.isEmpty() ? new AABB(pos) : shape.bounds().move(pos);
        Vec3 bee = this.bee.getBoundingBox().getCenter();
        double dx = Math.max(0.0, Math.max(box.minX - bee.x, bee.x - box.maxX));
        double dy = Math.max(0.0, Math.max(box.minY - bee.y, bee.y - box.maxY));
        double dz = Math.max(0.0, Math.max(box.minZ - bee.z, bee.z - box.maxZ));
        return dx * dx + dy * dy + dz * dz <= REACH_SQR;
    }
}
