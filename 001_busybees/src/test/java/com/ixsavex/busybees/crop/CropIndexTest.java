/*
 * Tests the per-level crop index through a hive at 8,64,8. It covers which ready crops are claimed
 * and in what order, and a later-ripening crop sending a bee out. It also covers an unloaded chunk
 * hiding its crops, the cooldown after an unreachable release, and coverage ending with the hive
 * or the server.
 */
package com.ixsavex.busybees.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.TestGame;
import com.ixsavex.busybees.entity.WorkerBee;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CropIndexTest {
	private static final BlockPos HIVE = new BlockPos(8, 64, 8);
	private TestGame game;
	private CropIndex index;

	@BeforeEach
	void start() throws ReflectiveOperationException {
		game = TestGame.fabric();
		index = CropTracker.getIndex(game.level);
	}

	@Test
	void readyCropsInRangeAreClaimedNearestRingFirst() {
		BlockPos inner = new BlockPos(15, 64, 15);
		BlockPos outer = new BlockPos(16, 64, 8);
		// Only inner (7 off on x and z) and outer (8 off on x) are claimable; 40,64,8 is 32 away
		// and 8,81,8 is 17 above.
		game.wheat(7, inner, outer, new BlockPos(40, 64, 8), new BlockPos(8, 81, 8));
		// A hive with no bees removes nothing, so claims can be read directly.
		game.hive(HIVE, 0);
		game.tick(10);
		assertEquals(inner, index.claim(HIVE, null));
		assertEquals(outer, index.claim(HIVE, null));
		assertNull(index.claim(HIVE, null));
	}

	@Test
	void aCropThatRipensLaterWakesItsHive() {
		game.wheat(6, new BlockPos(12, 64, 12));
		game.hive(HIVE, 1);
		// At age 6 nothing goes out in 100 ticks; at age 7 a bee must leave within 40.
		game.tick(100);
		assertEquals(List.of(), game.entities(WorkerBee.class));
		game.wheat(7, new BlockPos(12, 64, 12));
		game.tickUntil(40, () -> !game.entities(WorkerBee.class).isEmpty());
	}

	@Test
	void anUnloadedChunkHandsOutNothingUntilItLoadsAgain() {
		BlockPos crop = new BlockPos(24, 64, 8);
		game.wheat(7, crop);
		game.hive(HIVE, 0);
		game.tick(10);
		// Chunk 1,0 spans x 16..31, which holds the crop at x 24.
		game.level.getChunkSource().unload(1, 0);
		game.tick(20);
		assertNull(index.claim(HIVE, null));
		game.level.getChunk(1, 0);
		game.tick(21);
		assertEquals(crop, index.claim(HIVE, null));
	}

	@Test
	void anUnreachableCropWaitsOutItsCooldown() {
		BlockPos crop = new BlockPos(12, 64, 12);
		game.wheat(7, crop);
		game.hive(HIVE, 0);
		game.tick(10);
		// Released as unreachable at tick 10: still withheld 2390 ticks later, claimable again
		// after 2400.
		index.release(index.claim(HIVE, null), true);
		game.tick(2390);
		assertNull(index.claim(HIVE, null));
		game.tick(10);
		assertEquals(crop, index.claim(HIVE, null));
	}

	@Test
	void hivesLeaveTheIndexAndServerStopClearsIt() {
		game.hive(HIVE, 0);
		game.tick(1);
		assertTrue(index.covers(new BlockPos(-20, 64, 30)));
		game.level.destroyBlock(HIVE, false);
		assertFalse(index.covers(new BlockPos(-20, 64, 30)));
		game.server.stopServer();
		assertNull(CropTracker.findIndex(game.level));
	}
}
