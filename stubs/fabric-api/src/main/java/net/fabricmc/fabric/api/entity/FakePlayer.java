// Stand-in for Fabric API's FakePlayer: one per level and profile.
package net.fabricmc.fabric.api.entity;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
	private static final GameProfile DEFAULT_PROFILE = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
	/**
	 * Entries are held strongly and never removed, while Fabric API's cache holds its fake players
	 * weakly.
	 */
	private static final Map<ServerLevel, Map<GameProfile, FakePlayer>> FAKE_PLAYERS = new HashMap<>();

	protected FakePlayer(ServerLevel level, GameProfile profile) {
		super(level.getServer(), level, profile, ClientInformation.createDefault());
	}

	public static FakePlayer get(ServerLevel level) {
		return get(level, DEFAULT_PROFILE);
	}

	public static FakePlayer get(ServerLevel level, GameProfile profile) {
		return FAKE_PLAYERS.computeIfAbsent(level, key -> new HashMap<>()).computeIfAbsent(profile, key -> new FakePlayer(level, key));
	}
}
