/*
 * Connects the shared mod code to the NeoForge loader. The constructor passes itself to BusyBees
 * as the Platform implementation. It then subscribes to registry and creative-tab events on the
 * mod bus, and adds client renderer setup only on the client side. Registration hands every block,
 * item, block entity and entity type to ModContent through each registry's helper. The Platform
 * methods supply fake players and route block-break permission through the game event bus.
 */
package com.ixsavex.busybees.platform.neoforge;

import com.mojang.authlib.GameProfile;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jetbrains.annotations.Nullable;

@Mod("busybees")
public final class NeoForgeEntrypoint implements Platform {
    public NeoForgeEntrypoint(IEventBus modBus, Dist dist) {
        BusyBees.init(this);
        modBus.addListener(RegisterEvent.class, NeoForgeEntrypoint::register);
        modBus.addListener(BuildCreativeModeTabContentsEvent.class, NeoForgeEntrypoint::addToCreativeTabs);
        // A dedicated server skips the renderer code entirely.
        if (dist.isClient()) {
            NeoForgeClient.init(modBus);
        }
    }

    private static void register(final RegisterEvent event) {
        // RegisterEvent fires once per registry, and each register call runs its lambda only for
        // the matching key, feeding ModContent the helper's register method.
        event.register(Registries.BLOCK, helper -> ModContent.registerBlocks(helper::register));
        event.register(Registries.ITEM, helper -> ModContent.registerItems(helper::register));
        event.register(Registries.BLOCK_ENTITY_TYPE, helper -> ModContent.registerBlockEntities(helper::register));
        event.register(Registries.ENTITY_TYPE, helper -> ModContent.registerEntities(helper::register));
    }

    private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModContent.HARVEST_HIVE_ITEM);
        } else if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModContent.GLASS_JAR);
            event.accept(ModContent.GLASS_JAR_BEE);
        }
    }

    @Override
    public ServerPlayer fakePlayer(ServerLevel level, @Nullable UUID owner) {
        // Without an owner, the shared default fake player is used; otherwise a profile carrying
        // the owner's UUID and the fixed name is built.
        return owner != null
                ? FakePlayerFactory.get(level, new GameProfile(owner, "[Busy Bees]"))
                : FakePlayerFactory.getMinecraft(level);
    }

    @Override
    public boolean mayBreak(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        // Breaking is allowed unless a listener cancels the posted event.
        return !(NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled());
    }
}
