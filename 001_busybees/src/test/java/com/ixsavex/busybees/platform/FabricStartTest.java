package com.ixsavex.busybees.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.BusyBees;
import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.TestGame;

import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class FabricStartTest {
	@Test
	void startsWithFabricApi() throws ReflectiveOperationException {
		TestGame game = TestGame.fabric();

		assertNotNull(BuiltInRegistries.BLOCK.getValue(BusyBees.id("harvest_hive")));
		assertNotNull(BuiltInRegistries.ITEM.getValue(BusyBees.id("harvest_hive")));
		assertNotNull(BuiltInRegistries.ITEM.getValue(BusyBees.id("glass_jar")));
		assertNotNull(BuiltInRegistries.ITEM.getValue(BusyBees.id("glass_jar_bee")));
		assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(BusyBees.id("harvest_hive")));
		assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(BusyBees.id("worker_bee")));
		assertEquals(1, TestGame.countInTab(CreativeModeTabs.FUNCTIONAL_BLOCKS, ModContent.HARVEST_HIVE_ITEM));
		assertEquals(1, TestGame.countInTab(CreativeModeTabs.TOOLS_AND_UTILITIES, ModContent.GLASS_JAR));
		assertEquals(1, TestGame.countInTab(CreativeModeTabs.TOOLS_AND_UTILITIES, ModContent.GLASS_JAR_BEE));

		UUID owner = UUID.randomUUID();
		assertEquals(owner, BusyBees.platform().fakePlayer(game.level, owner).getUUID());
		BlockPos pos = new BlockPos(0, 64, 0);
		assertTrue(BusyBees.platform().mayBreak(game.level, pos, Blocks.WHEAT.defaultBlockState(), BusyBees.platform().fakePlayer(game.level, owner)));
		PlayerBlockBreakEvents.BEFORE.register((level, player, at, state, blockEntity) -> false);
		assertFalse(BusyBees.platform().mayBreak(game.level, pos, Blocks.WHEAT.defaultBlockState(), BusyBees.platform().fakePlayer(game.level, owner)));
	}
}
