// Stand-in for Minecraft's BeeModel: a root holding "bone", which holds "body"; it bobs with age.
package net.minecraft.client.model.animal.bee;

import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.BeeRenderState;

public class BeeModel extends EntityModel<BeeRenderState> {
	private final ModelPart bone;

	public BeeModel(ModelPart root) {
		super(root);
		this.bone = root.getChild("bone");
	}

	public static ModelPart createRoot() {
		// Only bone and body exist here, while Minecraft's bee also has wings, legs and antennae.
		ModelPart body = new ModelPart(0.5F, 4.0F, -3.0F, Map.of());
		return new ModelPart(0, 0, 0, Map.of("bone", new ModelPart(0.0F, 19.0F, 0.0F, Map.of("body", body))));
	}

	@Override
	public void setupAnim(BeeRenderState state) {
		bone.xRot = 0.1F * (float) Math.cos(state.ageInTicks * 0.18F);
	}
}
