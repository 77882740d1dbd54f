package com.ixsavex.busybees.platform;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.stats.Stat;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link ServerPlayer} subclass for performing worker bee tasks.
 */
public final class BeeFakePlayer extends ServerPlayer {
	private static final UUID NAMELESS = UUID.fromString("41c82c87-7afb-4024-ba57-13d2c99cae77");
	private static final Map<ResourceKey<Level>, Map<UUID, BeeFakePlayer>> PLAYERS = new HashMap<>();

	private BeeFakePlayer(final ServerLevel level, final UUID id, final String name) {
		super(level.getServer(), level, new GameProfile(id, name), ClientInformation.createDefault());
		final PlayerList players = level.getServer().getPlayerList();
		final ServerPlayer real = players.getPlayer(id);
		if (real != null) {
			players.getPlayerAdvancements(real);
		}
	}

	/**
	 * Gets a base {@link ServerPlayer} to use.
	 *
	 * @param level The level in which the {@link ServerPlayer} needs to exist
	 * @param id    The UUID of the {@link ServerPlayer} to get
	 * @return The appropriate {@link ServerPlayer}
	 */
	public static ServerPlayer get(final ServerLevel level, @Nullable final UUID id) {
		Map<UUID, BeeFakePlayer> fakePlayerCache = PLAYERS.computeIfAbsent(level.dimension(), levelKey -> new HashMap<>());
		BeeFakePlayer fakePlayer = fakePlayerCache.get(id != null ? id : NAMELESS);
		if (fakePlayer == null || fakePlayer.level() != level) {
			fakePlayer = id != null ? new BeeFakePlayer(level, id, "[Busy Bees]")
					: new BeeFakePlayer(level, NAMELESS, "[Minecraft]");
			fakePlayerCache.put(id != null ? id : NAMELESS, fakePlayer);
		}
		return fakePlayer;
	}

	/**
	 * Clears the {@link ServerPlayer} cache for all levels.
	 */
	public static void clear() {
		PLAYERS.clear();
	}

	@Override public void sendSystemMessage(final Component component, final boolean overlay) {
	}

	@Override public void awardStat(Stat<?> stat, int amount) { }
}
