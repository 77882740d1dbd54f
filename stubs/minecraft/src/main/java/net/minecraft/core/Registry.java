// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();

	@Nullable
	Identifier getKey(T value);

	Optional<ResourceKey<T>> getResourceKey(T value);

	int getId(@Nullable T value);

	Optional<T> getOptional(@Nullable Identifier id);

	@Nullable
	T getValue(@Nullable Identifier id);

	Holder<T> wrapAsHolder(T value);

	static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		return register(registry, ResourceKey.create(registry.key(), id), value);
	}

	/**
	 * Requires a MappedRegistry here, unlike Minecraft, which casts to WritableRegistry and passes
	 * built-in registration info.
	 */
	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		((MappedRegistry<V>) registry).register(key, value);
		return value;
	}
}
