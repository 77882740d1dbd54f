// Stand-in for NeoForge's patch to CreativeModeTab: the tab's contents event goes to the mod buses when the game builds the tab.
package net.neoforged.neoforge.patches;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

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
	private void neoforge$postContentsEvent(CreativeModeTab.ItemDisplayParameters parameters, CallbackInfo ci) {
		BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey((CreativeModeTab) (Object) this).ifPresent(key ->
				ModLoader.postEvent(new BuildCreativeModeTabContentsEvent(key, (stack, visibility) -> {
					displayItems.add(stack);
					displayItemsSearchTab.add(stack);
				})));
	}
}
