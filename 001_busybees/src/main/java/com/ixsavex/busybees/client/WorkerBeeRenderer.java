/*
 * Renders worker bees with the vanilla bee renderer plus a layer that draws the carried item under
 * the body. Each frame, extractRenderState copies the WorkerBee's cargo stack into a custom State
 * and picks a display context by whether the item places a full-cube block. CargoLayer then reads
 * that State, follows the model's bone and body transforms, applies bob, offset and scale, and
 * submits the item. createRenderState must return State; otherwise both the extract step and the
 * layer skip the cargo.
 */
package com.ixsavex.busybees.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixsavex.busybees.entity.WorkerBee;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.model.animal.bee.BeeModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.BeeRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.BeeRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.EmptyBlockGetter;

/**
 * Vanilla bee model plus the cargo a worker bee carries, drawn under its
 * body and shrunk so the body stays a bee.
 */
public final class WorkerBeeRenderer extends BeeRenderer {

    private final ItemModelResolver itemModelResolver;

    public WorkerBeeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemModelResolver = context.getItemModelResolver();
        addLayer(new CargoLayer(this));
    }

    @Override
    public BeeRenderState createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(Bee bee, BeeRenderState state, float partialTicks) {
        super.extractRenderState(bee, state, partialTicks);
        // Plain bees and foreign state objects keep only the vanilla data, and the layer then
        // draws nothing for them.
        if (!(state instanceof State cargo) || !(bee instanceof WorkerBee worker)) {
            return;
        }

        ItemStack carried = worker.getCargoDisplay();
        // Stored so the layer later picks the matching offset and scale for the same frame.
        cargo.block = isFullBlock(carried);
        // Full blocks render untransformed; other items use the ground transform.
        this.itemModelResolver.updateForNonLiving(
                cargo.item, carried,
                cargo.block ? ItemDisplayContext.NONE : ItemDisplayContext.GROUND, bee);
    }

    /**
     * The item render state is one reused object per State, refilled each frame by
     * updateForNonLiving.
     */
    static final class State extends BeeRenderState {
        /** Whether the cargo is a full-cube block. */
        boolean block;
        final ItemStackRenderState item = new ItemStackRenderState();
    }

    static final class CargoLayer extends RenderLayer<BeeRenderState, BeeModel> {

        CargoLayer(WorkerBeeRenderer renderer) {
            super(renderer);
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector collector,
                           int lightCoords, BeeRenderState parentState,
                           float yRot, float xRot) {
            // An empty resolved item state means no cargo, so the pose stack is left untouched.
            if (!(parentState instanceof State cargo) || cargo.item.isEmpty()) {
                return;
            }
            // Push and pop keep the cargo transforms from leaking into any later layer.
            poseStack.pushPose();
            // "bone" and its child "body" are part names in the vanilla bee model, and getChild
            // throws if a name is absent.
            placeUnderBody(poseStack, getParentModel().root().getChild("bone"),
                    cargo.block, parentState.ageInTicks);
            cargo.item.submit(poseStack, collector, lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }

    /**
     * Moves the pose stack from the bee's feet to under its body, in the
     * body's own frame, so the cargo rides where the body goes.
     */
    static void placeUnderBody(PoseStack poseStack, ModelPart bone, boolean block, float ageInTicks) {
        // Applying bone then body mirrors the model's nesting, so the cargo follows body animation
        // and rotation.
        bone.translateAndRotate(poseStack);
        bone.getChild("body").translateAndRotate(poseStack);

        // Small sine bob so the carried stack sways.
        float bob = Mth.sin(ageInTicks * 0.12F) * 0.015F;

        // The bob peaks at ±0.015 with a period of 2π/0.12, about 52 ticks. Blocks get a larger y
        // offset and a smaller scale (0.62) than flat items, which are scaled 0.85 and shifted
        // -0.08 on z.
        if (block) {
            poseStack.translate(0.0F, 0.575F + bob, 0.0F);
            poseStack.scale(0.62F, 0.62F, 0.62F);
        } else {
            poseStack.translate(0.0F, 0.25F + bob, -0.08F);
            poseStack.scale(0.85F, 0.85F, 0.85F);
        }
    }

    /** Cached per item: whether it places a full-cube block. */
    private static final Map<Item, Boolean> FULL_BLOCKS = new IdentityHashMap<>();

    /**
     * Empty stacks return false without touching the cache. Otherwise the result is computed once
     * per Item by identity, from the default block state's collision shape tested at the origin of
     * an empty world. Items that are not BlockItems are cached as false.
     */
    static boolean isFullBlock(ItemStack stack) {
        return !stack.isEmpty() && FULL_BLOCKS.computeIfAbsent(stack.getItem(),
                item -> item instanceof BlockItem blockItem
                        && blockItem.getBlock().defaultBlockState()
                        .isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));
    }
}
