// Stand-in for Minecraft's CreativeModeTab: buildContents fills the tab and search-tab sets.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final DisplayItemsGenerator displayItemsGenerator;
	private Collection<ItemStack> displayItems = ItemStackLinkedSet.createTypeAndComponentsSet();
	private Set<ItemStack> displayItemsSearchTab = ItemStackLinkedSet.createTypeAndComponentsSet();

	public CreativeModeTab(DisplayItemsGenerator displayItemsGenerator) {
		this.displayItemsGenerator = displayItemsGenerator;
	}

	public void buildContents(ItemDisplayParameters parameters) {
		Set<ItemStack> tab = ItemStackLinkedSet.createTypeAndComponentsSet();
		Set<ItemStack> search = ItemStackLinkedSet.createTypeAndComponentsSet();
		// Puts each stack in both sets whatever its visibility and merges repeats silently,
		// whereas Minecraft honours the visibility and throws on a repeated stack.
		displayItemsGenerator.accept(parameters, (stack, visibility) -> {
			tab.add(stack);
			search.add(stack);
		});
		this.displayItems = tab;
		this.displayItemsSearchTab = search;
	}

	public Collection<ItemStack> getDisplayItems() { return displayItems; }

	public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
	}

	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public interface Output {
		void accept(ItemStack stack, TabVisibility visibility);

		default void accept(ItemLike item) {
			accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
		}
	}

	public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }
}
