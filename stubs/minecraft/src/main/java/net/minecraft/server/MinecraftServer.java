// Stand-in for Minecraft's MinecraftServer: one level, its players, the tick and the stop.
package net.minecraft.server;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	private final PlayerList playerList = new PlayerList(this);
	private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
	private boolean running = true;

	public ServerLevel overworld() { return overworld; }
	public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
	public PlayerList getPlayerList() { return playerList; }
	public boolean isRunning() { return running; }

	public void tickServer(BooleanSupplier hasTimeLeft) {
		for (ServerLevel level : getAllLevels()) {
			level.tick(hasTimeLeft);
		}
	}

	public void stopServer() {
		// Only the flag changes; Minecraft's stopServer also saves the levels and disconnects
		// players.
		running = false;
	}
}
