/*
 * Drives a harvest hive through a fresh TestGame and a player named alex in each test. The tests
 * cover placement and turning, the chest menu and OPEN state, bee jars, crop focus, catching bees
 * and the drops on breaking. Each one acts through game.use, player.interactOn or level calls. It
 * then checks the block state at POS, the held item, the block entity from game.hive, the
 * action-bar text from TestGame.overlay or the sounds from TestGame.sounds.
 */
package com.ixsavex.busybees.hive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.TestGame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HarvestHiveTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);
	private TestGame game;
	private ServerPlayer player;

	@BeforeEach
	void start() throws ReflectiveOperationException {
		game = TestGame.fabric();
		player = game.player("alex");
	}

	/**
	 * Reads the OPEN property at POS; getValue throws if the block there has no such property, so
	 * this only makes sense once a hive stands at POS.
	 */
	private boolean open() {
		return game.level.getBlockState(POS).getValue(BlockStateProperties.OPEN);
	}

	@Test
	void placedFacingThePlayerClosedAndTurnsWithTheWorld() {
		// Clicking the top face of this stone with the hive item puts the hive one block up, at
		// POS.
		game.level.setBlock(POS.below(), Blocks.STONE.defaultBlockState(), 3);
		// Yaw 180 turns the player to look north, so a hive placed facing the player ends up
		// facing SOUTH.
		player.setYRot(180);
		game.use(player, POS.below(), Direction.UP, new ItemStack(ModContent.HARVEST_HIVE_ITEM));
		BlockState hive = game.level.getBlockState(POS);
		assertEquals(Direction.SOUTH, hive.getValue(HorizontalDirectionalBlock.FACING));
		assertFalse(hive.getValue(BlockStateProperties.OPEN));
		// Worked cases: SOUTH turned a quarter clockwise becomes WEST, LEFT_RIGHT mirroring swaps
		// north and south, and FRONT_BACK mirroring swaps only east and west, so SOUTH stays.
		assertEquals(Direction.WEST, hive.rotate(Rotation.CLOCKWISE_90).getValue(HorizontalDirectionalBlock.FACING));
		assertEquals(Direction.NORTH, hive.mirror(Mirror.LEFT_RIGHT).getValue(HorizontalDirectionalBlock.FACING));
		assertEquals(Direction.SOUTH, hive.mirror(Mirror.FRONT_BACK).getValue(HorizontalDirectionalBlock.FACING));
	}

	@Test
	void stockOpensWhileViewersLookIn() {
		HarvestHiveBlockEntity hive = game.hive(POS, 0);
		ServerPlayer other = game.player("steve");
		ServerPlayer spectator = game.player("ghost");
		spectator.gameMode.changeGameModeForPlayer(GameType.SPECTATOR);
		game.use(spectator, POS, Direction.UP, ItemStack.EMPTY);
		assertFalse(open());

		game.use(player, POS, Direction.UP, ItemStack.EMPTY);
		ChestMenu menu = assertInstanceOf(ChestMenu.class, player.containerMenu);
		assertSame(hive, menu.getContainer());
		assertEquals(27, menu.getRowCount() * 9);
		assertTrue(open());
		assertEquals(List.of("block.barrel.open"), TestGame.sounds(player));
		// With a second viewer the hive stays open after the first one leaves, and the first
		// player hears neither a close sound nor a second open sound.
		game.use(other, POS, Direction.UP, ItemStack.EMPTY);
		player.closeContainer();
		assertTrue(open());
		assertEquals(List.of(), TestGame.sounds(player));
		other.closeContainer();
		// Only the last viewer leaving closes it and plays the barrel close sound.
		assertFalse(open());
		assertTrue(TestGame.sounds(other).contains("block.barrel.close"));
	}

	@Test
	void beeJarsAddUpToThreeBeesAndTheFirstOwnsTheHive() {
		HarvestHiveBlockEntity hive = game.hive(POS, 0);
		game.use(player, POS, Direction.UP, new ItemStack(ModContent.GLASS_JAR_BEE));
		// A survival player gets an empty jar back after the bee goes in.
		assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ModContent.GLASS_JAR));
		ServerPlayer creative = game.player("steve");
		creative.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
		game.use(creative, POS, Direction.UP, new ItemStack(ModContent.GLASS_JAR_BEE));
		// Creative mode keeps the filled jar, so the same held stack can add a third bee.
		game.use(creative, POS, Direction.UP, creative.getItemInHand(InteractionHand.MAIN_HAND));
		assertTrue(creative.getItemInHand(InteractionHand.MAIN_HAND).is(ModContent.GLASS_JAR_BEE));
		assertEquals(3, hive.getBeeCount());
		// Ownership goes to the first player who added a bee, not to the creative one.
		assertEquals(player.getUUID(), hive.getOwner());

		// The result is discarded, and the check below then expects only the dispenser fail sound
		// from the fourth jar.
		TestGame.sounds(player);
		game.use(player, POS, Direction.UP, new ItemStack(ModContent.GLASS_JAR_BEE));
		// Three bees fill the hive, so the fourth jar is refused and stays filled in hand.
		assertEquals(3, hive.getBeeCount());
		assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ModContent.GLASS_JAR_BEE));
		assertEquals(List.of("block.dispenser.fail"), TestGame.sounds(player));
	}

	@Test
	void cropItemsFocusTheHiveShearsClearItOtherItemsOpenOrPlace() {
		HarvestHiveBlockEntity hive = game.hive(POS, 0);
		// The seeds add nothing to the focus, since the message after the wheat names Wheat alone.
		game.use(player, POS, Direction.UP, new ItemStack(Items.WHEAT_SEEDS));
		game.use(player, POS, Direction.UP, new ItemStack(Items.WHEAT));
		assertEquals("Focusing: Wheat", TestGame.overlay(player));
		// Each crop item adds to the focus in the order used, shown as a comma-separated list.
		game.use(player, POS, Direction.UP, new ItemStack(Items.SWEET_BERRIES));
		assertEquals("Focusing: Wheat, Sweet Berries", TestGame.overlay(player));

		ItemStack shears = new ItemStack(Items.SHEARS);
		game.use(player, POS, Direction.UP, shears);
		assertTrue(hive.getCropFilter().isEmpty());
		assertEquals("Crop focus cleared", TestGame.overlay(player));
		// Clearing a focus costs the shears one point of damage, and a second use on the now empty
		// focus costs nothing.
		assertEquals(1, shears.getDamageValue());
		game.use(player, POS, Direction.UP, shears);
		assertEquals(1, shears.getDamageValue());

		// An empty jar is neither a crop, shears nor a bee jar, so it opens the hive's menu like
		// an empty hand.
		game.use(player, POS, Direction.UP, new ItemStack(ModContent.GLASS_JAR));
		assertSame(hive, ((ChestMenu) player.containerMenu).getContainer());
		player.closeContainer();
		// A block item is not taken by the hive: no menu opens and the dirt lands on the hive's
		// top face.
		game.use(player, POS, Direction.UP, new ItemStack(Items.DIRT));
		assertNull(player.containerMenu);
		assertTrue(game.level.getBlockState(POS.above()).is(Blocks.DIRT));
	}

	@Test
	void anEmptyJarCatchesABeeButNoOtherAnimal() {
		Animal bee = EntityTypes.BEE.create(game.level);
		Animal cow = EntityTypes.COW.create(game.level);
		game.level.addFreshEntity(bee);
		game.level.addFreshEntity(cow);
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModContent.GLASS_JAR));
		// An empty jar used on a cow does nothing: the cow lives and the jar stays empty.
		player.interactOn(cow, InteractionHand.MAIN_HAND);
		assertTrue(cow.isAlive());
		assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ModContent.GLASS_JAR));
		// On a bee the jar removes the bee and becomes a filled bee jar.
		player.interactOn(bee, InteractionHand.MAIN_HAND);
		assertFalse(bee.isAlive());
		assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ModContent.GLASS_JAR_BEE));
	}

	@Test
	void aBrokenHiveDropsItselfAndItsBees() {
		// Set up with two bees; breaking with drops on must give one hive item and one filled jar
		// per bee.
		game.hive(POS, 2);
		game.level.destroyBlock(POS, true);
		List<ItemEntity> drops = game.entities(ItemEntity.class);
		assertEquals(1, drops.stream().filter(drop -> drop.getItem().is(ModContent.HARVEST_HIVE_ITEM)).count());
		assertEquals(2, drops.stream().filter(drop -> drop.getItem().is(ModContent.GLASS_JAR_BEE)).count());
	}
}
