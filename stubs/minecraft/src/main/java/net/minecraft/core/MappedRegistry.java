// Stand-in for Minecraft's MappedRegistry: entries by key and id, frozen once the game is set up.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final List<T> byId = new ArrayList<>();
	private final Map<Identifier, T> byLocation = new LinkedHashMap<>();
	private final Map<T, ResourceKey<T>> byValue = new IdentityHashMap<>();
	private boolean frozen;

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public void register(ResourceKey<T> entry, T value) {
		if (frozen) {
			throw new IllegalStateException("Registry is already frozen (trying to add key " + entry + ")");
		}
		// Checks duplicate keys only, while Minecraft also rejects a value already registered
		// under another key.
		if (byLocation.putIfAbsent(entry.location(), value) != null) {
			throw new IllegalStateException("Adding duplicate key " + entry + " to registry");
		}
		byId.add(value);
		byValue.put(value, entry);
	}

	public Registry<T> freeze() {
		frozen = true;
		return this;
	}

	@Override public ResourceKey<? extends Registry<T>> key() { return key; }

	@Override
	@Nullable
	public Identifier getKey(T value) {
		ResourceKey<T> entry = byValue.get(value);
		return entry != null ? entry.location() : null;
	}

	@Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)); }
	@Override public int getId(@Nullable T value) { return byId.indexOf(value); }
	@Override public Optional<T> getOptional(@Nullable Identifier id) { return Optional.ofNullable(getValue(id)); }
	@Override @Nullable public T getValue(@Nullable Identifier id) { return byLocation.get(id); }
	/**
	 * Always gives a direct holder, while Minecraft returns the registered reference holder when
	 * the value is registered.
	 */
	@Override public Holder<T> wrapAsHolder(T value) { return Holder.direct(value); }
	@Override public Iterator<T> iterator() { return List.copyOf(byId).iterator(); }
}
