package com.ixsavex.busybees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemModelResolver;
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
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;

/** The host's part for tests: a started game with one server level. */
public class TestGame {
	public final MinecraftServer server = new MinecraftServer();
	public final ServerLevel level = server.overworld();

	/** Fabric with Fabric API, as the common tests run. */
	public static TestGame fabric() throws ReflectiveOperationException {
		return fabric(false);
	}

	public static TestGame fabric(boolean client) throws ReflectiveOperationException {
		FabricLoaderImpl.INSTANCE.launch(client);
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

	/** The worker bee renderer the client registered, if any. */
	public static EntityRenderer<?, ?> workerBeeRenderer() {
		return EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(new ItemModelResolver())).get(ModContent.WORKER_BEE);
	}

	/** Content registered, each item once in its tab, fake players carry their owner's UUID. */
	public void assertStarted() {
		assertNotNull(BuiltInRegistries.BLOCK.getValue(BusyBees.id("harvest_hive")));
		assertNotNull(BuiltInRegistries.ITEM.getValue(BusyBees.id("harvest_hive")));
		assertNotNull(BuiltInRegistries.ITEM.getValue(BusyBees.id("glass_jar")));
		assertNotNull(BuiltInRegistries.ITEM.getValue(BusyBees.id("glass_jar_bee")));
		assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(BusyBees.id("harvest_hive")));
		assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(BusyBees.id("worker_bee")));
		assertEquals(1, countInTab(CreativeModeTabs.FUNCTIONAL_BLOCKS, ModContent.HARVEST_HIVE_ITEM));
		assertEquals(1, countInTab(CreativeModeTabs.TOOLS_AND_UTILITIES, ModContent.GLASS_JAR));
		assertEquals(1, countInTab(CreativeModeTabs.TOOLS_AND_UTILITIES, ModContent.GLASS_JAR_BEE));
		UUID owner = UUID.randomUUID();
		assertEquals(owner, BusyBees.platform().fakePlayer(level, owner).getUUID());
	}

	/** Whether the loader lets a bee's fake player break a crop. */
	public boolean mayBreak() {
		return BusyBees.platform().mayBreak(level, BlockPos.ZERO, Blocks.WHEAT.defaultBlockState(), BusyBees.platform().fakePlayer(level, null));
	}

	/** How many times each of the items shows in the tab, after the game builds the tabs. */
	public static long countInTab(ResourceKey<CreativeModeTab> tab, Item item) {
		CreativeModeTabs.tryRebuildTabContents(FeatureFlagSet.of(), false, null);
		return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(tab.location()).getDisplayItems().stream()
				.filter(stack -> stack.is(item)).collect(Collectors.counting());
	}

}
