package com.ixsavex.busybees.platform.fabric;

import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.client.WorkerBeeRenderer;
import com.ixsavex.busybees.platform.fabric.mixin.EntityRenderersInvoker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class FabricClientEntrypoint implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Registered here, so renderer classes load only on the client. Fabric API's registry is
        // only there when Fabric API is loaded; without it, the game's own registry is reached
        // through the client mixin.
        if (FabricEntrypoint.hasFabricApi()) {
            EntityRendererRegistry.register(ModContent.WORKER_BEE, WorkerBeeRenderer::new);
        } else {
            EntityRenderersInvoker.busybees$register(ModContent.WORKER_BEE, WorkerBeeRenderer::new);
        }
    }
}
