/*
 * Turns a live bee into a filled jar when a player uses an empty glass jar on it. tryCatch returns
 * null when the held item, the entity type or the bee's state does not fit.
 */
package com.ixsavex.busybees.item;

import com.ixsavex.busybees.ModContent;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class GlassJars {
    private GlassJars() {}

    /**
     * Null means the jar rule did not apply. SUCCESS is returned on both client and server, but
     * only the server changes the world.
     */
    @Nullable
    public static InteractionResult tryCatch(Animal animal, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(ModContent.GLASS_JAR) || animal.getType() != EntityTypes.BEE || !animal.isAlive()) {
            return null;
        }

        Level level = player.level();
        // The client only reports success, so removing the bee and swapping the item happen once,
        // on the server.
        if (!level.isClientSide()) {
            animal.discard();
            level.playSound(null, animal.blockPosition(), SoundEvents.BOTTLE_FILL, SoundSource.PLAYERS, 1.0F, 1.0F);
            // With a stack of several jars, one is used up and the filled jar goes to the
            // inventory. A single jar is replaced in hand.
            player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(ModContent.GLASS_JAR_BEE), false));
        }
        return InteractionResult.SUCCESS;
    }
}
