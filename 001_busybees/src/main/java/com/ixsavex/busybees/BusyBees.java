/*
 * Stores the loader platform passed to init and routes server lifecycle hooks. Each server tick
 * advances the crop tracker. When the server stops, the tracker is cleared first and the platform
 * is notified second.
 */
package com.ixsavex.busybees;

import com.ixsavex.busybees.crop.CropTracker;
import com.ixsavex.busybees.platform.Platform;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

/**
 * Platform-independent state and hooks. {@link #init} is called by the
 * active {@code Platform} implementation.
 */
public final class BusyBees {

    public static final String MODID = "busybees";

    /**
     * This is null until init runs, and onServerStopped dereferences it, so init must come before
     * any server stop.
     */
    private static Platform platform;

    private BusyBees() {
    }

    public static void init(Platform loaderPlatform) {
        platform = loaderPlatform;
    }

    public static Platform platform() {
        return platform;
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }

    public static void onServerTick(MinecraftServer server) {
        CropTracker.tick();
    }

    public static void onServerStopped() {
        CropTracker.clear();
        platform.serverStopped();
    }
}
