package com.ixsavex.busybees.platform.forge;

import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.client.WorkerBeeRenderer;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;

/** Forge client setup. Split into its own class so the Dist.CLIENT classloading only touches
 * client classes when the dist matches. */
final class ForgeClient {
    private ForgeClient() {}

    /**
     * Renderer registration listens on the event's own static bus rather than on the mod bus
     * passed in here.
     */
    static void init(BusGroup modBus) {
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(ForgeClient::registerRenderers);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every worker bee entity is drawn by a WorkerBeeRenderer built from the renderer context.
        event.registerEntityRenderer(ModContent.WORKER_BEE, WorkerBeeRenderer::new);
    }
}
