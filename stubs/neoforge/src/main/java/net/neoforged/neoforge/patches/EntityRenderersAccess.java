// Stand-in for NeoForge's access transformer entry that makes EntityRenderers.register reachable to NeoForge.
package net.neoforged.neoforge.patches;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(EntityRenderers.class)
public interface EntityRenderersAccess {
	@Invoker("register")
	static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
		throw new AssertionError();
	}
}
