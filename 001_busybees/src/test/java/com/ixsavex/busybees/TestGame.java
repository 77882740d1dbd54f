package com.ixsavex.busybees;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.flag.FeatureFlagSet;

/** The host's part for tests: a started game with one server level. */
public class TestGame {
	public final MinecraftServer server = new MinecraftServer();
	public final ServerLevel level = server.overworld();

	/** Fabric with Fabric API, as the common tests run. */
	public static TestGame fabric() throws ReflectiveOperationException {
		FabricLoaderImpl.INSTANCE.launch(false);
		return new TestGame();
	}

	public ServerPlayer player(String name) {
		ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name),
				ClientInformation.createDefault());
		server.getPlayerList().placeNewPlayer(player);
		return player;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer(() -> true);
		}
	}

	/** How many times each of the items shows in the tab, after the game builds the tabs. */
	public static long countInTab(ResourceKey<CreativeModeTab> tab, Item item) {
		CreativeModeTabs.tryRebuildTabContents(FeatureFlagSet.of(), false, null);
		return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(tab.location()).getDisplayItems().stream()
				.filter(stack -> stack.is(item)).collect(Collectors.counting());
	}

}
