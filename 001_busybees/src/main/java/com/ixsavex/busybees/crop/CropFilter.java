package com.ixsavex.busybees.crop;

import com.ixsavex.busybees.Compat;
import com.ixsavex.busybees.ModContent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Memoized crop classification.
 * <p>
 * Filter matching works on a crop's <em>output items</em>, which this caches per block, since
 * working them out means cloning the crop item and evaluating its loot table.
 * <p>
 * The caches are static; call {@link #clear()} to have them rebuilt.
 */
public final class CropFilter {

    /**
     * Keyed by block identity. Each set holds the block's own item, the drops of its ripe state
     * and its picked item, and never AIR.
     */
    private static final Map<Block, Set<Item>> ITEMS_BY_CROP = new IdentityHashMap<>();
    /** The primary item a crop produces; {@link #ITEMS_BY_CROP} also holds its seeds. */
    private static final Map<Block, Item> PRODUCE = new IdentityHashMap<>();
    /** Accepted item -> the produce it's displayed as, across every known crop. */
    private static Map<Item, Item> allCropItems;

    private CropFilter() {
    }

    /** Whether any of a crop's items (its block, drops when ripe, or picked item) is in a filter set. */
    public static boolean matches(ServerLevel level, Block crop, Set<Item> filter) {
        // An empty filter never matches.
        for (Item produce : itemsFor(level, crop)) {
            if (filter.contains(produce)) {
                return true;
            }
        }
        return false;
    }

    /** Whether an item is one a crop produces (e.g. "wheat"). */
    public static boolean isCropItem(ServerLevel level, Item item) {
        return cropItems(level).containsKey(item);
    }

    /**
     * The produce an accepted item stands in for - its seeds share a row with the crop, so you don't
     * see two rows for one crop. Items that aren't crop items are returned as they are.
     */
    public static Item shownAs(ServerLevel level, Item item) {
        return cropItems(level).getOrDefault(item, item);
    }

    /** accepted item -> produce, for every crop. Built once until {@link #clear()}. */
    private static Map<Item, Item> cropItems(ServerLevel level) {
        if (allCropItems == null) {
            Map<Item, Item> all = new HashMap<>();
            for (Block crop : BuiltInRegistries.BLOCK) {
                if (CropHelper.isCrop(crop.defaultBlockState())) {
                    Item produce = produceOf(level, crop);
                    for (Item item : itemsFor(level, crop)) {
                        // An item shared by several crops keeps the produce of the first crop in
                        // registry order, because putIfAbsent never overwrites. A crop whose
                        // produce is AIR maps its items to themselves.
                        all.putIfAbsent(item, produce != Items.AIR ? produce : item);
                    }
                }
            }
            allCropItems = all;
        }
        return allCropItems;
    }

    /** The item a crop produces, taken from its fully grown state. */
    public static Item produceOf(ServerLevel level, Block crop) {
        // The stem checks run before ripeState, so stems never reach the loot-table lookup. Drops
        // are taken with no entity at BlockPos.ZERO, so they are read off the ripe state alone.
        return PRODUCE.computeIfAbsent(crop, b -> {
            // Vanilla stems bear their produce, not their seed. Match them by hand.
            if (b == Blocks.PUMPKIN_STEM || b == Blocks.ATTACHED_PUMPKIN_STEM) {
                return Items.PUMPKIN;
            }
            if (b == Blocks.MELON_STEM || b == Blocks.ATTACHED_MELON_STEM) {
                return Items.MELON_SLICE;
            }
            BlockState ripe = ripeState(b);
            // Tagged crops that aren't CropBlocks produce their picked item.
            if (!(b instanceof CropBlock) && ripe.is(ModContent.HARVESTABLE)) {
                return Compat.cloneItem(level, BlockPos.ZERO, ripe).getItem();
            }
            // The first non-empty drop of the ripe state.
            for (ItemStack drop : Block.getDrops(ripe, level, BlockPos.ZERO, null)) {
                if (!drop.isEmpty()) {
                    return drop.getItem();
                }
            }
            // Nothing dropped: fall back to the picked item.
            return Compat.cloneItem(level, BlockPos.ZERO, ripe).getItem();
        });
    }

    /** Drops all cached results. */
    public static void clear() {
        ITEMS_BY_CROP.clear();
        PRODUCE.clear();
        // allCropItems is built from the two per-block maps, so it has to be dropped with them or
        // it would keep entries from the old ones.
        allCropItems = null;
    }

    /**
     * The fully-grown form of {@code crop}: its default state with the age at its maximum, or just
     * the default state if it has no age.
     */
    private static BlockState ripeState(Block crop) {
        // For example, an age with values 0..7 gives the default state with age 7.
        return CropHelper.findAge(crop)
                .map(age -> crop.defaultBlockState().setValue(age.property(), age.max()))
                .orElse(crop.defaultBlockState());
    }

    private static Set<Item> itemsFor(ServerLevel level, Block crop) {
        return ITEMS_BY_CROP.computeIfAbsent(crop, b -> {
            Set<Item> items = new HashSet<>();
            // asItem is AIR for a block with no item form; add skips it, so no crop lists AIR.
            add(items, b.asItem());

            // Vanilla stems: their seeds and produce, listed by hand.
            if (b == Blocks.PUMPKIN_STEM || b == Blocks.ATTACHED_PUMPKIN_STEM) {
                items.add(Items.PUMPKIN_SEEDS);
                items.add(Items.PUMPKIN);
            } else if (b == Blocks.MELON_STEM || b == Blocks.ATTACHED_MELON_STEM) {
                items.add(Items.MELON_SEEDS);
                items.add(Items.MELON_SLICE);
                // The melon block counts as well, alongside the slices it drops.
                items.add(Items.MELON);
            } else {
                BlockState ripe = ripeState(b);
                for (ItemStack drop : Block.getDrops(ripe, level, BlockPos.ZERO, null)) {
                    add(items, drop.getItem());
                }

                // The picked item as well, for crops whose drops don't include it.
                add(items, Compat.cloneItem(level, BlockPos.ZERO, ripe).getItem());
            }
            return items;
        });
    }

    private static void add(Set<Item> items, Item item) {
        if (item != Items.AIR) {
            items.add(item);
        }
    }
}
