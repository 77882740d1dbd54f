// Stand-in for Minecraft's BuiltInRegistries: frozen once the game is set up, after which registering fails.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
	public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.BLOCK.registry()));
	public static final Registry<Block> BLOCK = registry(Registries.BLOCK);
	public static final Registry<Item> ITEM = registry(Registries.ITEM);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registry(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<EntityType<?>> ENTITY_TYPE = registry(Registries.ENTITY_TYPE);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registry(Registries.CREATIVE_MODE_TAB);
	public static final Registry<SoundEvent> SOUND_EVENT = registry(Registries.SOUND_EVENT);

	private BuiltInRegistries() {
	}

	@SuppressWarnings("unchecked")
	private static <T> Registry<T> registry(ResourceKey<Registry<T>> key) {
		MappedRegistry<T> registry = new MappedRegistry<>(key);
		((MappedRegistry<Registry<?>>) (Object) REGISTRY).register((ResourceKey<Registry<?>>) (Object) key, registry);
		return registry;
	}

	/**
	 * Freezes each registry it holds but not REGISTRY itself, which Minecraft also freezes.
	 */
	public static void freeze() {
		for (Registry<?> registry : REGISTRY) {
			((MappedRegistry<?>) registry).freeze();
		}
	}
}
