/*
 * Client-only setup that attaches the worker bee renderer to the mod event bus.
 */
package com.ixsavex.busybees.platform.neoforge;

import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.client.WorkerBeeRenderer;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

final class NeoForgeClient {
    private NeoForgeClient() {
    }

    static void init(IEventBus modBus) {
        // Runs only when the renderer registration event fires, not during init.
        modBus.addListener(EntityRenderersEvent.RegisterRenderers.class,
                event -> event.registerEntityRenderer(ModContent.WORKER_BEE, WorkerBeeRenderer::new));
    }
}
