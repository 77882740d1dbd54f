// Stand-in for Fabric API's tab hook: a tab's contents event runs when the game builds the tab.
package net.fabricmc.fabric.mixin.creativetab;

import java.util.Collection;
import java.util.Set;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeTab.class)
abstract class CreativeModeTabMixin {
	@Shadow
	private Collection<ItemStack> displayItems;
	@Shadow
	private Set<ItemStack> displayItemsSearchTab;

	@Inject(method = "buildContents", at = @At("TAIL"))
	private void fabric$modifyOutput(CreativeModeTab.ItemDisplayParameters parameters, CallbackInfo ci) {
		BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey((CreativeModeTab) (Object) this).ifPresent(key ->
				CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput((stack, visibility) -> {
					// The visibility is ignored and each stack goes into both the tab and its
					// search list, where Fabric API honours the visibility.
					displayItems.add(stack);
					displayItemsSearchTab.add(stack);
				}));
	}
}
