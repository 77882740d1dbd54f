/*
 * Launches NeoForge for the client and checks that the mod starts, registers its worker bee
 * renderer and lets blocks break until a listener cancels every break event.
 */
package com.ixsavex.busybees.platform;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.TestGame;
import com.ixsavex.busybees.client.WorkerBeeRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
	@Test
	void startsOnNeoForge() throws ReflectiveOperationException {
		ModLoader.launch(Dist.CLIENT);
		TestGame game = new TestGame();
		game.assertStarted();
		assertInstanceOf(WorkerBeeRenderer.class, TestGame.workerBeeRenderer());
		assertTrue(game.mayBreak());
		// Cancelling the break event alone is enough to make mayBreak false.
		NeoForge.EVENT_BUS.addListener(BreakBlockEvent.class, event -> event.setCanceled(true));
		assertFalse(game.mayBreak());
	}
}
