/*
 * Mixin invoker that opens the game's entity renderer registration, so the Fabric side can
 * register a renderer for an entity type.
 */
package com.ixsavex.busybees.platform.fabric.mixin;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(EntityRenderers.class)
public interface EntityRenderersInvoker {
    @Invoker("register")
    static <T extends Entity> void busybees$register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        // Mixin replaces this body with a call to register, so it runs only if the mixin was not
        // applied.
        throw new AssertionError();
    }
}
