package com.ixsavex.busybees.crop;

import com.ixsavex.busybees.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Picks a crop by having a fake player with empty hands right-click it.
 * Whatever ends up in that player's inventory, and any item entities spawned
 * in the same level while the click runs, are collected instead.
 */
public final class CropPicking {

    /**
     * Non-null only while a tryPick click is running. catchDrop uses it as the "picking in
     * progress" flag, so only one pick can be caught at a time.
     */
    @Nullable
    private static List<ItemStack> caught;
    @Nullable
    private static ServerLevel catchLevel;

    private CropPicking() {
    }

    /**
     * Right-clicks the crop block the way a player would, with nothing in hand,
     * and returns the items it produced. Returns null when nothing was produced
     * and the block is unchanged.
     */
    @Nullable
    public static List<ItemStack> tryPick(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        List<ItemStack> items = new ArrayList<>();
        Inventory inventory = player.getInventory();
        // Start from an empty inventory so everything in it afterwards came from this click.
        inventory.clearContent();
        // Armed before the click so item entities spawned during the click are caught rather than
        // added to the level.
        caught = items;
        catchLevel = level;
        try {
            Compat.useWithoutItem(state, level, player,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        } finally {
            // Cleared in finally so a throwing click can't leave the catch armed, which would
            // swallow unrelated drops later.
            caught = null;
            catchLevel = null;
        }
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                items.add(stack);
            }
        }
        // Cleared again so the fake player never carries items into the next pick.
        inventory.clearContent();
        // Block states are shared instances, so == detects any state change. An empty list is
        // still returned when the block changed but dropped nothing.
        return items.isEmpty() && level.getBlockState(pos) == state ? null : items;
    }

    /**
     * Offers an entity about to join the world during a {@link #tryPick}.
     * Item entities in the picking level are collected.
     *
     * @return whether the item was taken and must not spawn
     */
    public static boolean catchDrop(ServerLevel level, Entity entity) {
        if (caught != null && level == catchLevel && entity instanceof ItemEntity item) {
            // The copy is what gets collected; returning true keeps the entity out of the level.
            caught.add(item.getItem().copy());
            return true;
        }
        return false;
    }
}
