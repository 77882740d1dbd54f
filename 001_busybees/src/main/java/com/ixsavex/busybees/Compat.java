package com.ixsavex.busybees;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Thin wrappers over version-specific Minecraft API, kept in one file so an
 * API change touches only this class.
 */
public final class Compat {

    private Compat() {
    }

    /** {@link Level#isDarkOutside()}. */
    public static boolean isNight(Level level) {
        return level.isDarkOutside();
    }

    /** Sends a block-category sound at the centre of {@code pos} to {@code player} only. */
    public static void playSound(ServerPlayer player, SoundEvent sound, BlockPos pos,
                                 float volume, float pitch) {
        // Only this player's connection gets the packet. Adding 0.5 to each coordinate centres the
        // sound on the block, and the sound seed comes from the player's random.
        player.connection.send(new ClientboundSoundPacket(
                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound),
                SoundSource.BLOCKS,
                pos.getX() + 0.5D,
                pos.getY() + 0.5D,
                pos.getZ() + 0.5D,
                volume,
                pitch,
                player.getRandom().nextLong()));
    }

    /** Block break particles and sound (level event 2001) at {@code pos}. */
    public static void breakEffects(Level level, BlockPos pos, BlockState state) {
        // The block state id goes in as the event data, so the particles and sound match the
        // broken block.
        level.levelEvent(2001, pos, Block.getId(state));
    }

    /** Action-bar message above the hotbar. */
    public static void showOverlay(ServerPlayer player, Component message) {
        player.sendOverlayMessage(message);
    }

    /** Sends a particle burst to {@code player} only. */
    public static void sendParticles(ServerPlayer player, ParticleOptions particle,
                                     double x, double y, double z,
                                     int count, double dx, double dy, double dz) {
        // The final argument is particle speed, which is zero here, so the burst spreads only by
        // the dx/dy/dz offsets.
        player.level().sendParticles(player, particle, false, false, x, y, z, count, dx, dy, dz, 0.0D);
    }

    /** True when both stacks have the same item and the same components. */
    public static boolean sameItem(ItemStack left, ItemStack right) {
        return ItemStack.isSameItemSameComponents(left, right);
    }

    /** Stack size honoring the container's limit. */
    public static int maxStackSize(Container container, ItemStack stack) {
        return container.getMaxStackSize(stack);
    }

    /**
     * Deals one point of wear to the stack held in {@code hand} and lets the
     * item break.
     */
    public static void damageItem(ItemStack stack, Player player, InteractionHand hand) {
        // The hand is mapped to its equipment slot so that a break is reported on the slot that
        // held the item.
        stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** Drops {@code stack} at the entity's position. */
    public static void spawnAtLocation(Entity entity, ItemStack stack) {
        // The cast requires a server-side entity. On a client level it throws ClassCastException.
        entity.spawnAtLocation((ServerLevel) entity.level(), stack);
    }

    /** Moves {@code entity} to {@code pos} with the given yaw and zero pitch. */
    public static void moveTo(Entity entity, Vec3 pos, float yaw) {
        entity.snapTo(pos.x, pos.y, pos.z, yaw, 0.0F);
    }

    /** Runs a block's item-less use interaction. */
    public static void useWithoutItem(BlockState state, Level level, Player player,
                                      BlockHitResult hit) {
        state.useWithoutItem(level, player, hit);
    }

    /**
     * Clone item for {@code state}; an empty stack if the lookup throws.
     */
    public static ItemStack cloneItem(ServerLevel level, BlockPos pos, BlockState state) {
        try {
            // Any runtime exception from the block's own lookup becomes an air stack, so callers
            // test isEmpty instead of catching.
            return state.getCloneItemStack(level, pos, false);
        } catch (RuntimeException exception) {
            return new ItemStack(Items.AIR);
        }
    }

    /**
     * A list codec that skips elements which fail to decode instead of
     * failing the whole list.
     */
    public static <T> Codec<List<T>> lenientList(Codec<T> element) {
        Codec<Optional<T>> optionalElement = new Codec<>() {
            @Override
            public <D> DataResult<Pair<Optional<T>, D>> decode(DynamicOps<D> ops, D input) {
                // A failing element decodes to an empty Optional instead of an error, so the list
                // itself never fails. The element's error is discarded.
                return DataResult.success(Pair.of(element.parse(ops, input).result(), input));
            }

            @Override
            public <D> DataResult<D> encode(Optional<T> value, DynamicOps<D> ops, D prefix) {
                // Only present values reach this point, because the reverse mapping below wraps
                // every element with Optional::of.
                return element.encode(value.orElseThrow(), ops, prefix);
            }
        };
        // The forward mapping drops the empties. For example, [a, bad, c] decodes to [a, c].
        return optionalElement.listOf().xmap(
                list -> list.stream().flatMap(Optional::stream).toList(),
                list -> list.stream().map(Optional::of).toList());
    }

    /** Encodes {@code value} into {@code tag} under {@code key}; nothing on failure. */
    public static <T> void store(CompoundTag tag, String key, Codec<T> codec, T value,
                                 @Nullable HolderLookup.Provider lookups) {
        // If encoding fails, the tag is left untouched and any earlier value under the key stays.
        codec.encodeStart(ops(lookups), value)
                .result()
                .ifPresent(encoded -> tag.put(key, encoded));
    }

    /** Decodes {@code key} from {@code tag}, empty on absence or mismatch. */
    public static <T> Optional<T> read(CompoundTag tag, String key, Codec<T> codec,
                                       @Nullable HolderLookup.Provider lookups) {
        @Nullable Tag raw = tag.get(key);
        // A missing key and a failed decode both give an empty result, and callers cannot tell
        // them apart.
        return raw == null ? Optional.empty() : codec.parse(ops(lookups), raw).result();
    }

    private static DynamicOps<Tag> ops(@Nullable HolderLookup.Provider lookups) {
        // With null lookups the codec runs on plain NbtOps, which cannot resolve registry
        // references.
        return lookups != null
                ? RegistryOps.create(NbtOps.INSTANCE, lookups)
                : NbtOps.INSTANCE;
    }
}
