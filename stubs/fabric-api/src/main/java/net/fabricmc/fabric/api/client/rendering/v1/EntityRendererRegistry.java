// Stand-in for Fabric API's EntityRendererRegistry: hands each provider to the game's private EntityRenderers.register.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
	private EntityRendererRegistry() {
	}

	public static <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider) {
		try {
			Method register = EntityRenderers.class.getDeclaredMethod("register", EntityType.class, EntityRendererProvider.class);
			register.setAccessible(true);
			register.invoke(null, type, provider);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
