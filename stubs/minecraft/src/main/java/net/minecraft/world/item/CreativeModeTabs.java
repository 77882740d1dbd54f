// Stand-in for Minecraft's CreativeModeTabs: the two tabs the mod fills.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = register("functional_blocks", (parameters, output) -> { });
	public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = register("tools_and_utilities",
			(parameters, output) -> output.accept(Items.SHEARS));

	private CreativeModeTabs() {
	}

	private static ResourceKey<CreativeModeTab> register(String name, CreativeModeTab.DisplayItemsGenerator generator) {
		ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key, new CreativeModeTab(generator));
		return key;
	}

	/**
	 * Rebuilds every tab on each call, whereas Minecraft skips this when the parameters are
	 * unchanged and returns whether it rebuilt.
	 */
	public static void tryRebuildTabContents(FeatureFlagSet features, boolean hasPermissions, HolderLookup.Provider holders) {
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
			tab.buildContents(new CreativeModeTab.ItemDisplayParameters(features, hasPermissions, holders));
		}
	}
}
