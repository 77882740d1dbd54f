/*
 * Test host that owns one server and its overworld, with helpers to set up and drive scenes. It
 * can create players, right-click blocks, place hives and wheat, list live entities, tick, count
 * items, capture packets sent to a player and check what the loader registered. Each instance
 * builds its own MinecraftServer. fabric() launches the loader only while BusyBees reports no
 * platform, so later tests in the same JVM reuse the first launch.
 */
package com.ixsavex.busybees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import com.ixsavex.busybees.hive.HarvestHiveBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The host's part for tests: a started game with one server level. */
public class TestGame {
	/**
	 * Built per instance, so each TestGame starts from a fresh server.
	 */
	public final MinecraftServer server = new MinecraftServer();
	/**
	 * Must come after server: field initialisers run in order, and this reads the server created
	 * above.
	 */
	public final ServerLevel level = server.overworld();

	/** Fabric with Fabric API, as the common tests run. */
	public static TestGame fabric() throws ReflectiveOperationException {
		return fabric(false);
	}

	public static TestGame fabric(boolean client) throws ReflectiveOperationException {
		// Skips the launch once any earlier test has started the mod and set its platform.
		if (BusyBees.platform() == null) {
			FabricLoaderImpl.INSTANCE.launch(client);
		}
		return new TestGame();
	}

	public ServerPlayer player(String name) {
		// nameUUIDFromBytes is deterministic, so the same name always gives the same UUID.
		ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name),
				ClientInformation.createDefault());
		server.getPlayerList().placeNewPlayer(player);
		return player;
	}

	/** A right-click on the block at {@code pos} with {@code stack} in the main hand, as the game handles it. */
	public InteractionResult use(ServerPlayer player, BlockPos pos, Direction face, ItemStack stack) {
		// The stack is also put in the main hand, so what the player holds matches the item being
		// used.
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		// The hit point is the block centre on the given face, with inside set to false.
		return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
	}

	/** The texts, sounds and particles sent to a player since the last call. */
	public static List<Packet<?>> sent(ServerPlayer player) {
		// Copied before clearing, so the returned list survives the clear; each call drains
		// everything queued so far.
		List<Packet<?>> sent = List.copyOf(player.connection.sent);
		player.connection.sent.clear();
		return sent;
	}

	/**
	 * Drains every pending packet, not just sounds, so calling sounds and then overlay loses any
	 * overlay text sent in between.
	 */
	public static List<String> sounds(ServerPlayer player) {
		return sent(player).stream().filter(ClientboundSoundPacket.class::isInstance)
				.map(packet -> ((ClientboundSoundPacket) packet).getSound().value().location().getPath()).toList();
	}

	public static String overlay(ServerPlayer player) {
		return sent(player).stream().filter(ClientboundSystemChatPacket.class::isInstance)
				.map(packet -> ((ClientboundSystemChatPacket) packet).content().getString()).reduce("", (a, b) -> b);
	}

	/** A hive on stone at {@code pos}, facing south, with its block entity. */
	public HarvestHiveBlockEntity hive(BlockPos pos, int bees) {
		// Flag 3 both updates neighbours and sends the change to clients.
		level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
		// Placed directly as a state, so the item's placement logic is bypassed and facing is
		// fixed to south.
		level.setBlock(pos, ModContent.HARVEST_HIVE.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.SOUTH), 3);
		HarvestHiveBlockEntity hive = (HarvestHiveBlockEntity) level.getBlockEntity(pos);
		for (int i = 0; i < bees; i++) {
			// Bees are added through the block entity, not spawned as entities.
			hive.addNewBee();
		}
		return hive;
	}

	/** Ripe wheat on farmland at each position. */
	public void wheat(int age, BlockPos... positions) {
		for (BlockPos pos : positions) {
			// Farmland goes under each crop first, so the wheat sits on tilled soil.
			level.setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
			// The age is used as given; CropIndexTest plants age 6 to keep a crop unripe, and
			// HarvestCycleTest uses age 2 for a neighbour.
			level.setBlock(pos, ((CropBlock) Blocks.WHEAT).getStateForAge(age), 3);
		}
	}

	public <T extends Entity> List<T> entities(Class<T> type) {
		List<T> found = new ArrayList<>();
		level.getAllEntities().forEach(entity -> {
			// Entities flagged as removed are skipped, so one discarded this tick is not counted.
			if (type.isInstance(entity) && !entity.isRemoved()) {
				found.add(type.cast(entity));
			}
		});
		return found;
	}

	/** Ticks the server until {@code done} holds, failing after {@code limit} ticks. */
	public void tickUntil(int limit, BooleanSupplier done) {
		// The condition is checked before every tick, so one already true costs no ticks; with
		// limit 600, at most 600 ticks run before the assertion fails at tick 600.
		for (int tick = 0; !done.getAsBoolean(); tick++) {
			assertTrue(tick < limit, "still waiting after " + limit + " ticks");
			tick(1);
		}
	}

	public static int count(Container container, Item item) {
		int count = 0;
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			// Adds up every slot holding the item, so split stacks count together: 5 wheat in slot
			// 0 and 10 in slot 5 give 15.
			count += container.getItem(slot).is(item) ? container.getItem(slot).getCount() : 0;
		}
		return count;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			// The supplier always reports time left, so each call runs one full server tick.
			server.tickServer(() -> true);
		}
	}

	/** The worker bee renderer the client registered, if any. */
	public static EntityRenderer<?, ?> workerBeeRenderer() {
		// Builds the renderer map afresh from the registered providers and takes the worker bee's;
		// Map.get gives null when none was registered.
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
		// A count of exactly one catches an item added to its tab twice.
		assertEquals(1, countInTab(CreativeModeTabs.FUNCTIONAL_BLOCKS, ModContent.HARVEST_HIVE_ITEM));
		assertEquals(1, countInTab(CreativeModeTabs.TOOLS_AND_UTILITIES, ModContent.GLASS_JAR));
		assertEquals(1, countInTab(CreativeModeTabs.TOOLS_AND_UTILITIES, ModContent.GLASS_JAR_BEE));
		UUID owner = UUID.randomUUID();
		assertEquals(owner, BusyBees.platform().fakePlayer(level, owner).getUUID());
	}

	/** Whether the loader lets a bee's fake player break a crop. */
	public boolean mayBreak() {
		// Asks about wheat at the origin, using a fake player made with a null owner.
		return BusyBees.platform().mayBreak(level, BlockPos.ZERO, Blocks.WHEAT.defaultBlockState(), BusyBees.platform().fakePlayer(level, null));
	}

	/** How many times each of the items shows in the tab, after the game builds the tabs. */
	public static long countInTab(ResourceKey<CreativeModeTab> tab, Item item) {
		// Rebuilds the tabs with no feature flags before reading, so the display items reflect
		// what is registered now.
		CreativeModeTabs.tryRebuildTabContents(FeatureFlagSet.of(), false, null);
		return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(tab.location()).getDisplayItems().stream()
				.filter(stack -> stack.is(item)).collect(Collectors.counting());
	}

}
