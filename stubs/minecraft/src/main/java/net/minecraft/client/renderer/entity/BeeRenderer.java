// Stand-in for Minecraft's BeeRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.bee.BeeModel;
import net.minecraft.client.renderer.entity.state.BeeRenderState;
import net.minecraft.world.entity.animal.bee.Bee;

public class BeeRenderer extends MobRenderer<Bee, BeeRenderState, BeeModel> {
	public BeeRenderer(EntityRendererProvider.Context context) {
		super(context, new BeeModel(BeeModel.createRoot()), 0.4F);
	}

	@Override
	public BeeRenderState createRenderState() {
		return new BeeRenderState();
	}

	/**
	 * Sets no bee fields, unlike Minecraft's, which copies anger and nectar.
	 */
	@Override
	public void extractRenderState(Bee bee, BeeRenderState state, float partialTicks) {
		super.extractRenderState(bee, state, partialTicks);
	}
}
