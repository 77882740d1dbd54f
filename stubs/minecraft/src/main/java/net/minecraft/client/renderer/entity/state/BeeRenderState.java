// Stand-in for Minecraft's BeeRenderState.
package net.minecraft.client.renderer.entity.state;

public class BeeRenderState extends LivingEntityRenderState {
}
