package com.ixsavex.busybees.crop;

import com.ixsavex.busybees.ModContent;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Knowledge about plant blocks: which ones are crops, their growth age, and whether
 * they are ready to harvest.
 */
public final class CropHelper {

    public enum Status {
        /** Not a crop, or not the part of one that is tracked. */
        NONE,
        /** A crop that isn't ready to harvest yet. */
        GROWING,
        /** Ready to harvest. */
        READY
    }

    /** A plant's growth state: the int property that climbs to {@code max} when it's ripe. */
    public record Age(IntegerProperty property, int min, int max) {}

    /**
     * Misses are cached as Optional.empty(), since a ConcurrentHashMap can't hold null and
     * computeIfAbsent stores nothing when its function returns null.
     */
    private static final Map<Block, Optional<Age>> AGES = new ConcurrentHashMap<>();
    private static final Map<Block, Optional<IntegerProperty>> HEIGHTS = new ConcurrentHashMap<>();

    private CropHelper() {
    }

    /** Matches the vanilla crop blocks plus anything explicitly tagged as harvestable. */
    public static boolean isCrop(BlockState state) {
        Block block = state.getBlock();
        // && binds tighter than ||, so the age requirement applies only to tagged blocks. It also
        // guarantees that status finds an age for any crop outside the listed classes.
        boolean crop = block instanceof CropBlock
                || block instanceof StemBlock
                || block instanceof AttachedStemBlock
                || block instanceof NetherWartBlock
                || block instanceof CocoaBlock
                || block instanceof SweetBerryBushBlock
                || block instanceof SugarCaneBlock
                || state.is(ModContent.HARVESTABLE) && findAge(block).isPresent();
        // Blocks tagged as not harvestable are never crops.
        return crop && !state.is(ModContent.NOT_HARVESTABLE);
    }

    /**
     * The block that reports a plant's growth. For crops with a {@code height} property it is the
     * base, {@code height} blocks below; for sugar cane it is the bottom of the stalk; otherwise it
     * is the block itself.
     */
    public static BlockPos trackedPos(BlockGetter level, BlockPos pos, BlockState state) {
        IntegerProperty height = findHeight(state.getBlock()).orElse(null);
        if (height != null) {
            // The height value is the distance above the base: a block at height 2 is tracked two
            // blocks lower. Only y changes, so the result stays in the same chunk column.
            return pos.below(state.getValue(height));
        }

        // Climb down to the bottom of a sugar cane stalk.
        if (state.getBlock() instanceof SugarCaneBlock) {
            BlockPos.MutableBlockPos bottom = pos.mutable();
            // Stops at the first block below that isn't this cane block.
            while (level.getBlockState(bottom.below()).is(state.getBlock())) {
                bottom.move(0, -1, 0);
            }
            return bottom.immutable();
        }

        return pos;
    }

    /**
     * Readiness is judged only at the tracked position. Other parts of a plant report NONE, so
     * each plant is indexed once.
     */
    public static Status status(BlockGetter level, BlockPos pos, BlockState state) {
        if (!isCrop(state)) {
            return Status.NONE;
        }
        Block block = state.getBlock();
        boolean ready;
        if (block instanceof CropBlock crop) {
            // Only the base (height 0) of a crop with a height property is tracked.
            IntegerProperty height = findHeight(block).orElse(null);
            if (height != null && state.getValue(height) > 0) {
                return Status.NONE;
            }
            ready = crop.isMaxAge(state);
        } else if (block instanceof AttachedStemBlock) {
            // An attached stem is always ready and a plain stem never is.
            ready = true;
        } else if (block instanceof StemBlock) {
            ready = false;
        } else if (block instanceof NetherWartBlock) {
            ready = state.getValue(NetherWartBlock.AGE) >= NetherWartBlock.MAX_AGE;
        } else if (block instanceof CocoaBlock) {
            ready = state.getValue(CocoaBlock.AGE) >= CocoaBlock.MAX_AGE;
        } else if (block instanceof SweetBerryBushBlock) {
            ready = state.getValue(SweetBerryBushBlock.AGE) >= SweetBerryBushBlock.MAX_AGE;
        } else if (block instanceof SugarCaneBlock) {
            // Only the bottom of a stalk is tracked; it is ready once cane has grown on top of it.
            if (level.getBlockState(pos.below()).is(block)) {
                return Status.NONE;
            }
            // For example, a two-block stalk reports READY at its bottom and NONE at its top; a
            // single block is GROWING.
            ready = level.getBlockState(pos.above()).is(block);
        } else {
            // isCrop admits a block outside the classes above only if findAge found an age for it,
            // so this never throws for a state that passed isCrop.
            Age age = findAge(block).orElseThrow();
            ready = state.getValue(age.property()) >= age.max();
        }
        return ready ? Status.READY : Status.GROWING;
    }

    public static Optional<IntegerProperty> findHeight(Block block) {
        return HEIGHTS.computeIfAbsent(block, b -> {
            // An integer "height" property, looked up on CropBlocks only.
            if (b instanceof CropBlock) {
                for (Property<?> property : b.getStateDefinition().getProperties()) {
                    if (property instanceof IntegerProperty height && property.getName().equals("height")) {
                        return Optional.of(height);
                    }
                }
            }
            return Optional.empty();
        });
    }

    public static Optional<Age> findAge(Block block) {
        return AGES.computeIfAbsent(block, b -> {
            // Only the first integer property named "age" counts. For example, values 0..3 give
            // Age(min 0, max 3).
            for (Property<?> property : b.getStateDefinition().getProperties()) {
                if (property instanceof IntegerProperty age && property.getName().equals("age")) {
                    // Both bounds come from the property's possible values.
                    return Optional.of(new Age(age, Collections.min(age.getPossibleValues()), Collections.max(age.getPossibleValues())));
                }
            }
            return Optional.empty();
        });
    }
}
