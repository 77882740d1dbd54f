package com.ixsavex.busybees.platform.fabric;

import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.client.WorkerBeeRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class FabricClientEntrypoint implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Registered here, so renderer classes load only on the client.
        EntityRendererRegistry.register(ModContent.WORKER_BEE, WorkerBeeRenderer::new);
    }
}
