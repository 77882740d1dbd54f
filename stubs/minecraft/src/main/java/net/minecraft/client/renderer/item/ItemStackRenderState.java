// Stand-in for Minecraft's ItemStackRenderState: the item to draw and how.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
	ItemStack item = ItemStack.EMPTY;
	ItemDisplayContext displayContext = ItemDisplayContext.NONE;

	public boolean isEmpty() {
		return item.isEmpty();
	}

	public void clear() {
		// Resets only the item and not displayContext, unlike Minecraft's clear.
		item = ItemStack.EMPTY;
	}

	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
		if (!isEmpty()) {
			collector.submitItem(poseStack, displayContext, lightCoords, overlayCoords, outlineColor, item);
		}
	}
}
