/*
 * Launches Forge for the client and starts the game, then checks the renderer and that either a
 * DENY result or a cancel on the break event stops breaking. It also checks that stopping the
 * server drops the cached fake player.
 */
package com.ixsavex.busybees.platform;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.BusyBees;
import com.ixsavex.busybees.TestGame;
import com.ixsavex.busybees.client.WorkerBeeRenderer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

class ForgeStartTest {
	/**
	 * The listener reads both fields on every event, so changing them between checks changes how
	 * the next break is answered.
	 */
	private Result answer = Result.DEFAULT;
	private boolean cancel;

	@Test
	void startsOnForge() throws ReflectiveOperationException {
		ModLoader.launch(Dist.CLIENT);
		TestGame game = new TestGame();
		game.assertStarted();
		assertInstanceOf(WorkerBeeRenderer.class, TestGame.workerBeeRenderer());

		BlockEvent.BreakEvent.BUS.addListener((BlockEvent.BreakEvent event) -> {
			event.setResult(answer);
			return cancel;
		});
		assertTrue(game.mayBreak());
		answer = Result.DENY;
		assertFalse(game.mayBreak());
		answer = Result.DEFAULT;
		cancel = true;
		assertFalse(game.mayBreak());

		// A null owner is accepted; after stopServer the same call yields a different fake player.
		ServerPlayer fake = BusyBees.platform().fakePlayer(game.level, null);
		game.server.stopServer();
		assertNotSame(fake, BusyBees.platform().fakePlayer(game.level, null));
	}
}
