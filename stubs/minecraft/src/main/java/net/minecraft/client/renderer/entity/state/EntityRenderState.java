// Stand-in for Minecraft's EntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
	public double x;
	public double y;
	public double z;
	public float ageInTicks;
	public int lightCoords = 0xF000F0;
}
