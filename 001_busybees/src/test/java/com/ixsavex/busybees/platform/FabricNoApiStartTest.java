/*
 * Starts the game through TestGame.fabric(true) and checks that the mod came up with its worker
 * bee renderer and lets blocks break. It also checks that the mod ships its own built-in resource
 * pack and caches fake players per owner until the server stops.
 */
package com.ixsavex.busybees.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.BusyBees;
import com.ixsavex.busybees.TestGame;
import com.ixsavex.busybees.client.WorkerBeeRenderer;
import com.ixsavex.busybees.platform.fabric.FabricEntrypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.BuiltInPackSource;
import net.minecraft.server.packs.repository.Pack;

import org.junit.jupiter.api.Test;

class FabricNoApiStartTest {
	@Test
	void startsWithoutFabricApi() throws ReflectiveOperationException {
		TestGame game = TestGame.fabric(true);
		game.assertStarted();
		assertInstanceOf(WorkerBeeRenderer.class, TestGame.workerBeeRenderer());
		// A second registerContent call after start must not throw, and breaking must still be
		// allowed.
		FabricEntrypoint.registerContent();
		assertTrue(game.mayBreak());

		List<Pack> packs = new ArrayList<>();
		new BuiltInPackSource().loadPacks(packs::add);
		// The mod's pack must come first in the built-in list and hold its English language file.
		assertEquals("busybees", packs.get(0).getId());
		assertNotNull(packs.get(0).open().getRootResource("assets", "busybees", "lang", "en_us.json"));

		UUID owner = UUID.randomUUID();
		ServerPlayer fake = BusyBees.platform().fakePlayer(game.level, owner);
		// The same level and owner give the same fake player until the server stops; after that a
		// new one is made.
		assertSame(fake, BusyBees.platform().fakePlayer(game.level, owner));
		game.server.stopServer();
		assertNotSame(fake, BusyBees.platform().fakePlayer(game.level, owner));
	}
}
