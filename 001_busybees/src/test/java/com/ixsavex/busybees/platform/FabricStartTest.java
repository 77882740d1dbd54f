/*
 * Starts the game on the Fabric loader stub and checks that block breaking goes through the
 * before-break event and that worker bees get their own follow range.
 */
package com.ixsavex.busybees.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.TestGame;
import com.ixsavex.busybees.client.WorkerBeeRenderer;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class FabricStartTest {
	@Test
	void startsWithFabricApi() throws ReflectiveOperationException {
		TestGame game = TestGame.fabric(true);
		game.assertStarted();
		assertInstanceOf(WorkerBeeRenderer.class, TestGame.workerBeeRenderer());
		assertTrue(game.mayBreak());
		// This listener stays on the static BEFORE event for the rest of the JVM, so any later
		// break check in the same run is refused.
		PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> false);
		assertFalse(game.mayBreak());
	}

	@Test
	void workerBeesTakeTheirAttributesFromTheMixin() throws ReflectiveOperationException {
		TestGame game = TestGame.fabric();
		// Worker bees get a follow range of 64 while the plain bee keeps 48.
		assertEquals(64.0, ModContent.WORKER_BEE.create(game.level).getAttributeValue(Attributes.FOLLOW_RANGE));
		assertEquals(48.0, EntityTypes.BEE.create(game.level).getAttributeValue(Attributes.FOLLOW_RANGE));
	}
}
