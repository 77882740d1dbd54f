package com.ixsavex.busybees.platform.forge;

import com.ixsavex.busybees.BusyBees;
import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.platform.Platform;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import org.jetbrains.annotations.Nullable;

/** Forge mod constructor. Common setup runs here, directly off the mod bus the loading context
 * hands in. Registration goes through RegisterEvent on that mod bus.
 *
 * One codebase serves both sides: every registration and listener is common; only the client
 * renderer wiring sits behind a Dist.CLIENT check, so a server never classloads client code. */
@Mod("busybees")
public final class ForgeEntrypoint implements Platform {
    public ForgeEntrypoint(FMLJavaModLoadingContext context) {
        // Common setup gets this instance as its platform before any listener is attached.
        BusyBees.init(this);

        // The mod bus group handed in by the loading context.
        BusGroup modBus = context.getModBusGroup();
        RegisterEvent.getBus(modBus).addListener(ForgeEntrypoint::register);
        BuildCreativeModeTabContentsEvent.BUS.addListener(ForgeEntrypoint::addToCreativeTabs);

        if (FMLEnvironment.dist == Dist.CLIENT) {
            ForgeClient.init(modBus);
        }
    }

    private static void register(RegisterEvent event) {
        // Each register call runs its lambda only when the event is for that registry, so these
        // calls can sit in any order.
        event.register(Registries.BLOCK, helper -> ModContent.registerBlocks(helper::register));
        event.register(Registries.ITEM, helper -> ModContent.registerItems(helper::register));
        event.register(Registries.BLOCK_ENTITY_TYPE,
                helper -> ModContent.registerBlockEntities(helper::register));
        event.register(Registries.ENTITY_TYPE, helper -> ModContent.registerEntities(helper::register));
    }

    /** Put the mod's items into the vanilla creative tabs. */
    private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by identity; every other tab receives nothing from this mod.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModContent.HARVEST_HIVE_ITEM);
        } else if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModContent.GLASS_JAR);
            event.accept(ModContent.GLASS_JAR_BEE);
        }
    }

    @Override
    public ServerPlayer fakePlayer(ServerLevel level, @Nullable UUID owner) {
        return ForgeFakePlayer.get(level, owner);
    }

    @Override
    public boolean mayBreak(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        try {
            // Starts from Result.DEFAULT, so only a listener that explicitly sets DENY blocks the
            // break without cancelling.
            BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player, Result.DEFAULT);
            // A cancelled, or explicitly denied, break is not allowed.
            return !BlockEvent.BreakEvent.BUS.post(event) && event.getResult() != Result.DENY;
        } catch (RuntimeException e) {
            // A failing listener counts as a refusal.
            return false;
        }
    }

    /**
     * Dropping the cache stops fake players bound to the stopped server's levels from being handed
     * out again.
     */
    @Override
    public void serverStopped() {
        ForgeFakePlayer.clear();
    }
}
