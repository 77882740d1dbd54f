/*
 * After a creative tab builds its contents, appends this mod's items to two vanilla tabs, chosen
 * by the tab's registry key, adding each item to both the tab's display list and its search set.
 */
package com.ixsavex.busybees.platform.fabric.mixin;

import com.ixsavex.busybees.ModContent;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeTab.class)
abstract class CreativeModeTabMixin {
    private static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks"));
    private static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("tools_and_utilities"));

    @Shadow
    private Collection<ItemStack> displayItems;
    @Shadow
    private Set<ItemStack> displayItemsSearchTab;

    @Inject(method = "buildContents", at = @At("TAIL"))
    private void busybees$addItems(CreativeModeTab.ItemDisplayParameters output, CallbackInfo ci) {
        // The cast through Object lets this mixin act as the target tab. An unregistered tab gives
        // a null key, which matches neither constant, so nothing is added.
        ResourceKey<CreativeModeTab> tabKey = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey((CreativeModeTab) (Object) this).orElse(null);
        // Functional blocks gets the harvest hive item, tools and utilities gets both glass jars,
        // and any other tab gets an empty list.
        List<Item> items = FUNCTIONAL_BLOCKS.equals(tabKey)
                ? List.of(ModContent.HARVEST_HIVE_ITEM)
                : TOOLS_AND_UTILITIES.equals(tabKey)
                ? List.of(ModContent.GLASS_JAR, ModContent.GLASS_JAR_BEE)
                : List.of();
        for (Item item : items) {
            // Each collection gets its own stack instance, so the display list and the search set
            // never share a mutable stack.
            this.displayItems.add(new ItemStack(item));
            this.displayItemsSearchTab.add(new ItemStack(item));
        }
    }
}
