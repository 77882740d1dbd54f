// Stand-in for Minecraft's LivingEntityRenderer: draws no model, runs its layers in the model's frame.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
		extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
	protected M model;
	protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.model = model;
	}

	@Override
	public M getModel() {
		return model;
	}

	public final boolean addLayer(RenderLayer<S, M> layer) {
		return layers.add(layer);
	}

	@Override
	public void extractRenderState(T entity, S state, float partialTicks) {
		super.extractRenderState(entity, state, partialTicks);
		state.yRot = entity.getYRot();
	}

	@Override
	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
		poseStack.pushPose();
		// Minecraft first rotates by body yaw in setupRotations, which this stub does not do.
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		poseStack.translate(0.0F, -1.501F, 0.0F);
		model.setupAnim(state);
		// Only layers are submitted, while Minecraft also submits the model itself.
		for (RenderLayer<S, M> layer : layers) {
			layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
		}
		poseStack.popPose();
	}
}
