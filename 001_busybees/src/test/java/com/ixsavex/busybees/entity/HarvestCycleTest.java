/*
 * Runs whole harvest trips for one hive at the origin holding one bee, with crops based 3 east and
 * 4 south of it. A Fabric break listener registered once per class lets a test refuse crop breaks.
 * The cases are harvest and replant, per-crop harvest styles, a neighbour's growth, filters and
 * full stock, refused breaks and their cooldown, rest at night and in rain, a killed bee, a bee
 * left without its hive, and the worker's overrides of plain bee behaviour.
 */
package com.ixsavex.busybees.entity;

import static com.ixsavex.busybees.TestGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.TestGame;
import com.ixsavex.busybees.crop.CropTracker;
import com.ixsavex.busybees.hive.HarvestHiveBlockEntity;

import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HarvestCycleTest {
	private static final BlockPos HIVE = new BlockPos(0, 64, 0);
	private static final BlockPos CROP = new BlockPos(3, 64, 4);
	/**
	 * Static because the once-registered listener must read whatever the current test set.
	 */
	private static boolean refuseBreaks;

	static {
		// Returning false from BEFORE cancels the break, so while the flag is set the bee's break
		// is refused.
		PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> !refuseBreaks);
	}

	private TestGame game;
	private HarvestHiveBlockEntity hive;

	@BeforeEach
	void start() throws ReflectiveOperationException {
		game = TestGame.fabric();
		hive = game.hive(HIVE, 1);
		// Reset here because the static flag outlives each test instance.
		refuseBreaks = false;
	}

	private int age(BlockPos pos) {
		return game.level.getBlockState(pos).getValue(CropBlock.AGE);
	}

	private boolean lid() {
		return game.level.getBlockState(HIVE).getValue(BlockStateProperties.OPEN);
	}

	private void backHome() {
		// Home means no worker entities remain and the hive counts its single bee again.
		game.tickUntil(1200, () -> game.entities(WorkerBee.class).isEmpty() && hive.getBeeCount() == 1);
	}

	private WorkerBee ladenBee() {
		// Waits for any bee with cargo; with one bee in the hive, the first listed worker is that
		// bee.
		game.tickUntil(600, () -> game.entities(WorkerBee.class).stream().anyMatch(WorkerBee::hasCargo));
		return game.entities(WorkerBee.class).get(0);
	}

	@Test
	void aBeeHarvestsRipeWheatReplantsItAndComesHome() {
		BlockPos[] field = {CROP, CROP.offset(2, 0, 0), CROP.offset(0, 0, 2)};
		game.wheat(7, field);
		// The first wheat reaching stock finds the lid open while work continues.
		game.tickUntil(600, () -> count(hive, Items.WHEAT) > 0);
		assertTrue(lid());
		game.tickUntil(1200, () -> count(hive, Items.WHEAT) == 3);
		backHome();
		// Ten more ticks let the lid close after the bee is back.
		game.tick(10);
		assertFalse(lid());
		// At least one seed lands in stock, and every field crop is back to age 0.
		assertTrue(count(hive, Items.WHEAT_SEEDS) >= 1);
		for (BlockPos pos : field) {
			assertEquals(0, age(pos));
		}
	}

	@Test
	void eachCropIsHarvestedItsOwnWay() {
		// Three canes stacked on dirt; the harvest takes the top two and leaves the bottom one.
		for (int y = 0; y < 3; y++) {
			game.level.setBlock(CROP.offset(0, y, 0), Blocks.SUGAR_CANE.defaultBlockState(), 3);
		}
		game.level.setBlock(CROP.below(), Blocks.DIRT.defaultBlockState(), 3);
		BlockPos stem = CROP.offset(4, 0, 0);
		game.level.setBlock(stem.below(), Blocks.FARMLAND.defaultBlockState(), 3);
		// The attached stem faces east toward the pumpkin one block over; only the pumpkin is
		// taken and the stem stays.
		game.level.setBlock(stem, Blocks.ATTACHED_PUMPKIN_STEM.defaultBlockState().setValue(AttachedStemBlock.FACING, Direction.EAST), 3);
		game.level.setBlock(stem.offset(1, 0, 0), Blocks.PUMPKIN.defaultBlockState(), 3);
		BlockPos bush = CROP.offset(0, 0, 4);
		game.level.setBlock(bush, Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 3), 3);

		// The age-3 bush drops to age 1 instead of being broken, and no loose item entities
		// remain.
		game.tickUntil(1200, () -> count(hive, Items.SUGAR_CANE) == 2 && count(hive, Items.PUMPKIN) == 1 && count(hive, Items.SWEET_BERRIES) >= 2);
		assertTrue(game.level.getBlockState(CROP).is(Blocks.SUGAR_CANE));
		assertTrue(game.level.getBlockState(CROP.above()).isAir());
		assertTrue(game.level.getBlockState(stem).is(Blocks.ATTACHED_PUMPKIN_STEM));
		assertEquals(1, game.level.getBlockState(bush).getValue(SweetBerryBushBlock.AGE));
		assertEquals(List.of(), game.entities(ItemEntity.class));
	}

	@Test
	void harvestingGrowsOneUnripeNeighbourByAStage() {
		game.wheat(7, CROP);
		// The age-2 neighbour one block east must reach age 3 after the ripe wheat is taken.
		game.wheat(2, CROP.offset(1, 0, 0));
		game.tickUntil(600, () -> count(hive, Items.WHEAT) == 1);
		assertEquals(3, age(CROP.offset(1, 0, 0)));
	}

	@Test
	void theFocusAndTheRoomInTheStockDecideWhatIsWanted() {
		game.wheat(7, CROP);
		// A filter naming only berries leaves the ripe wheat alone for 200 ticks.
		hive.addToCropFilter(Items.SWEET_BERRIES);
		game.tick(200);
		assertEquals(7, age(CROP));
		hive.clearCropFilter();
		// Every slot full of dirt leaves no room, so no bee goes out; 10 wheat in slot 5 makes
		// room, and the count must reach 11.
		for (int slot = 0; slot < hive.getContainerSize(); slot++) {
			hive.setItem(slot, new ItemStack(Items.DIRT, 64));
		}
		game.tick(200);
		assertEquals(List.of(), game.entities(WorkerBee.class));
		hive.setItem(5, new ItemStack(Items.WHEAT, 10));
		game.tickUntil(600, () -> count(hive, Items.WHEAT) == 11);
	}

	@Test
	void aRefusedBreakLeavesTheCropAndCoolsItDown() {
		refuseBreaks = true;
		game.wheat(7, CROP);
		game.tickUntil(600, () -> !game.entities(WorkerBee.class).isEmpty());
		backHome();
		// The refused crop stays at age 7 and is withheld from claims right away.
		assertEquals(7, age(CROP));
		assertNull(CropTracker.getIndex(game.level).claim(HIVE, null));
		// Another 2000 ticks is still too soon for a bee to go out; the final wait of up to 600
		// expects one once the hold ends.
		game.tick(2000);
		assertEquals(List.of(), game.entities(WorkerBee.class));
		game.tickUntil(600, () -> !game.entities(WorkerBee.class).isEmpty());
	}

	@Test
	void beesRestAtNightAndInTheRain() {
		game.wheat(7, CROP, CROP.offset(2, 0, 0));
		game.tickUntil(600, () -> !game.entities(WorkerBee.class).isEmpty());
		// Time 14000 is night; the bee heads home and none leaves for 200 ticks.
		game.level.setDayTime(14000);
		backHome();
		game.tick(200);
		assertEquals(List.of(), game.entities(WorkerBee.class));
		game.level.setDayTime(0);
		// Rain from daytime (clear 0, rain 6000, raining, no thunder) also keeps bees in, so the
		// crop stays at 7.
		game.level.setWeatherParameters(0, 6000, true, false);
		game.tick(200);
		assertEquals(List.of(), game.entities(WorkerBee.class));
		assertEquals(7, age(CROP));
	}

	@Test
	void aKilledWorkerDropsItsCargoAndLeavesItsHive() {
		game.wheat(7, CROP);
		WorkerBee bee = ladenBee();
		// 100 damage kills the bee; the hive's count drops to 0 and its wheat falls as an item.
		bee.hurtServer(game.level, game.level.damageSources().generic(), 100);
		assertEquals(0, hive.getBeeCount());
		assertTrue(game.entities(ItemEntity.class).stream().anyMatch(item -> item.getItem().is(Items.WHEAT)));
	}

	@Test
	void aWorkerWhoseHiveIsGoneDespawnsWithItsCargoDropped() {
		game.wheat(7, CROP);
		WorkerBee bee = ladenBee();
		// The hive block goes without drops; one tick later the bee is dead and its cargo is on
		// the ground.
		game.level.destroyBlock(HIVE, false);
		game.tick(1);
		assertFalse(bee.isAlive());
		assertTrue(game.entities(ItemEntity.class).stream().anyMatch(item -> item.getItem().is(Items.WHEAT)));
	}

	@Test
	void workersKeepToTheirWork() {
		WorkerBee bee = ModContent.WORKER_BEE.create(game.level);
		WorkerBee other = ModContent.WORKER_BEE.create(game.level);
		var plain = EntityTypes.BEE.create(game.level);
		// The plain bee sits 0.1 off the new workers at the origin, so a push has a direction.
		plain.setPos(0.1, 0, 0);
		// Berry-bush and drowning damage are both refused, and being stuck in a bush leaves speed
		// at 1.0.
		assertFalse(bee.hurtServer(game.level, game.level.damageSources().sweetBerryBush(), 1));
		assertFalse(bee.hurtServer(game.level, game.level.damageSources().drown(), 1));
		bee.makeStuckInBlock(Blocks.SWEET_BERRY_BUSH.defaultBlockState(), new Vec3(0.8, 0.75, 0.8));
		assertEquals(1.0, bee.stuckSpeedFactor());
		// Pushing another worker moves nothing, while a plain bee is pushed further along x.
		bee.doPush(other);
		assertEquals(Vec3.ZERO.toString(), other.position().toString());
		bee.doPush(plain);
		assertTrue(plain.getX() > 0.1);
		// Targets are dropped, and the bee persists, cannot use portals, treats wheat as no food
		// and has no offspring; a fresh one has no home.
		bee.setTarget(plain);
		assertNull(bee.getTarget());
		assertTrue(bee.requiresCustomPersistence());
		assertFalse(bee.canUsePortal(false));
		assertFalse(bee.isFood(new ItemStack(Items.WHEAT)));
		assertNull(bee.getBreedOffspring(game.level, bee));
		assertSame(null, bee.getHome());
	}
}
