/*
 * Checks how the worker bee renderer draws cargo. It runs submit with a collector that records
 * each submitted stack, its display context and a copy of its pose. A plain item must come out in
 * GROUND context at scale 0.85, with a lower y translation than the model's body part. A block
 * item must come out in NONE context at 0.62. A worker without cargo and an ordinary bee must
 * submit nothing.
 */
package com.ixsavex.busybees.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.TestGame;
import com.ixsavex.busybees.entity.WorkerBee;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class WorkerBeeRendererTest {
	private record Submitted(ItemStack stack, ItemDisplayContext context, Matrix4f pose) {
	}

	/**
	 * Starting the game in a field initialiser is why the constructor declares the checked
	 * exception.
	 */
	private final ServerLevel level = TestGame.fabric().level;
	private final WorkerBeeRenderer renderer = new WorkerBeeRenderer(new EntityRendererProvider.Context(new ItemModelResolver()));

	WorkerBeeRendererTest() throws ReflectiveOperationException {
	}

	private List<Submitted> draw(Bee bee) {
		List<Submitted> submitted = new ArrayList<>();
		renderer.submit(renderer.createRenderState(bee, 0), new PoseStack(),
				(pose, context, light, overlay, outline, stack) -> submitted.add(new Submitted(stack, context, new Matrix4f(pose.last().pose()))));
		return submitted;
	}

	private Submitted carrying(ItemStack cargo) {
		WorkerBee bee = ModContent.WORKER_BEE.create(level);
		// One cargo stack must give exactly one submitted item of the same kind.
		bee.setCargo(List.of(cargo));
		List<Submitted> submitted = draw(bee);
		assertEquals(1, submitted.size());
		assertTrue(submitted.get(0).stack().is(cargo.getItem()));
		return submitted.get(0);
	}

	@Test
	void cargoIsDrawnUnderTheBodyItemsAndBlocksEachTheirWay() {
		Submitted item = carrying(new ItemStack(Items.WHEAT, 3));
		assertEquals(ItemDisplayContext.GROUND, item.context());
		assertEquals(0.85F, item.pose().getScale(new Vector3f()).y, 1.0E-4);
		// Rebuilds the body's transform, with the flip, the -1.501 shift, then the bone and body
		// offsets, to compare its y translation with the item's.
		PoseStack body = new PoseStack();
		body.scale(-1, -1, 1);
		body.translate(0, -1.501F, 0);
		ModelPart bone = renderer.getModel().root().getChild("bone");
		bone.translateAndRotate(body);
		bone.getChild("body").translateAndRotate(body);
		assertTrue(item.pose().m31() < body.last().pose().m31());

		Submitted block = carrying(new ItemStack(Items.PUMPKIN));
		assertEquals(ItemDisplayContext.NONE, block.context());
		assertEquals(0.62F, block.pose().getScale(new Vector3f()).y, 1.0E-4);

		// An empty worker and an ordinary bee both submit nothing.
		assertEquals(List.of(), draw(ModContent.WORKER_BEE.create(level)));
		assertEquals(List.of(), draw(EntityTypes.BEE.create(level)));
	}
}
