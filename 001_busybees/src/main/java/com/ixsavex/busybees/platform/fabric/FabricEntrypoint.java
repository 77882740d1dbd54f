package com.ixsavex.busybees.platform.fabric;

import com.ixsavex.busybees.BusyBees;
import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.platform.BeeFakePlayer;
import com.ixsavex.busybees.platform.Platform;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FabricEntrypoint implements ModInitializer, Platform {
    private static boolean registered;

    @Override
    public void onInitialize() {
        // Hands this object to common code as its Platform before any content is registered.
        BusyBees.init(this);
        registerContent();
        // Without Fabric API, CreativeModeTabMixin fills the tabs instead.
        if (!hasFabricApi()) {
            return;
        }

        // Entries go into vanilla creative tabs rather than a tab of this mod's own.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).register(output -> {
            output.accept(ModContent.HARVEST_HIVE_ITEM);
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(output -> {
            output.accept(ModContent.GLASS_JAR);
            output.accept(ModContent.GLASS_JAR_BEE);
        });
    }

    /**
     * Registers the content once, whichever comes first: {@link #onInitialize} or the registry
     * freeze (BuiltInRegistriesMixin, for Fabric without Fabric API).
     */
    public static void registerContent() {
        if (registered) {
            return;
        }
        registered = true;
        // Registration order is blocks, items, block entities, then entities, so each can refer to
        // entries registered before it.
        ModContent.registerBlocks((id, block) -> Registry.register(BuiltInRegistries.BLOCK, id, block));
        ModContent.registerItems((id, item) -> Registry.register(BuiltInRegistries.ITEM, id, item));
        ModContent.registerBlockEntities((id, type) -> Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id, type));
        ModContent.registerEntities((id, type) -> Registry.register(BuiltInRegistries.ENTITY_TYPE, id, type));
    }

    static boolean hasFabricApi() {
        return FabricLoader.getInstance().isModLoaded("fabric-api");
    }

    @Override
    public ServerPlayer fakePlayer(ServerLevel level, @Nullable UUID owner) {
        // With an owner, the fake player carries that owner's UUID, so checks keyed by UUID see
        // the owner. Without one, Fabric's default fake player is used. Without Fabric API,
        // BeeFakePlayer stands in.
        if (!hasFabricApi()) {
            return BeeFakePlayer.get(level, owner);
        }
        return FabricBreakEvents.fakePlayer(level, owner);
    }

    @Override
    public boolean mayBreak(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        // Runs Fabric's before-break listeners so other mods can veto the break. The block entity
        // passed may be null. Without Fabric API there is no break event to ask.
        return !hasFabricApi() || FabricBreakEvents.mayBreak(level, pos, state, player);
    }

    @Override
    public void serverStopped() {
        BeeFakePlayer.clear();
    }
}
