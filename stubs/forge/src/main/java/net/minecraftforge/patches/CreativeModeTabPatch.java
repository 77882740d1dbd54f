// Stand-in for Forge's patch to CreativeModeTab: the tab's contents event is posted when the game builds the tab.
package net.minecraftforge.patches;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeTab.class)
abstract class CreativeModeTabPatch {
	@Shadow
	private Collection<ItemStack> displayItems;
	@Shadow
	private Set<ItemStack> displayItemsSearchTab;

	@Inject(method = "buildContents", at = @At("TAIL"))
	private void forge$postContentsEvent(CreativeModeTab.ItemDisplayParameters parameters, CallbackInfo ci) {
		BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey((CreativeModeTab) (Object) this).ifPresent(key ->
				BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(key, (stack, visibility) -> {
					// Visibility is ignored; in the game, PARENT_TAB_ONLY or SEARCH_TAB_ONLY
					// stacks go to only one of these lists.
					displayItems.add(stack);
					displayItemsSearchTab.add(stack);
				})));
	}
}
