/*
 * Hands out a ServerPlayer for a level and an optional owner, reusing instances from a static map
 * keyed first by dimension, then by owner UUID. get builds and stores a new player only when none
 * is cached or the cached one belongs to a different level object. clear, called from the
 * server-stopped hook, drops every cached player. Chat messages and statistics sent to these
 * players are discarded.
 */
package com.ixsavex.busybees.platform.forge;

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

/** A fake player cached per dimension and owner, a ServerPlayer subclass with system messages
 * and statistics silenced. */
final class ForgeFakePlayer extends ServerPlayer {
    /**
     * Stands in for a null owner, so every ownerless request in one dimension shares a single
     * player.
     */
    private static final UUID NAMELESS = UUID.fromString("41c82c87-7afb-4024-ba57-13d2c99cae77");

    private static final Map<ResourceKey<Level>, Map<UUID, ForgeFakePlayer>> PLAYERS = new HashMap<>();

    private ForgeFakePlayer(ServerLevel level, UUID id, String name) {
        super(level.getServer(), level, new GameProfile(id, name), ClientInformation.createDefault());

        // Touch the owner's advancement data if the owner is online.
        PlayerList players = level.getServer().getPlayerList();
        ServerPlayer real = players.getPlayer(id);
        if (real != null) {
            players.getPlayerAdvancements(real);
        }
    }

    static ServerPlayer get(ServerLevel level, @Nullable UUID owner) {
        Map<UUID, ForgeFakePlayer> players = PLAYERS.computeIfAbsent(level.dimension(), key -> new HashMap<>());
        ForgeFakePlayer player = players.get(owner != null ? owner : NAMELESS);
        // The same dimension key can map to a new ServerLevel instance, so identity is checked and
        // a stale player is replaced.
        if (player == null || player.level() != level) {
            player = owner != null
                    ? new ForgeFakePlayer(level, owner, "[Busy Bees]")
                    : new ForgeFakePlayer(level, NAMELESS, "[Minecraft]");
            players.put(owner != null ? owner : NAMELESS, player);
        }
        return player;
    }

    static void clear() {
        PLAYERS.clear();
    }

    /**
     * Empty overrides keep messages and stat awards from reaching anything.
     */
    @Override
    public void sendSystemMessage(Component message, boolean overlay) {}

    @Override
    public void awardStat(Stat<?> stat, int amount) {}
}
