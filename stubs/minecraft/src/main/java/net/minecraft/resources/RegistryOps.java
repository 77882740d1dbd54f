// Stand-in for Minecraft's RegistryOps: ops that could resolve registry references, delegating the rest.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;

	private RegistryOps(DynamicOps<T> delegate) {
		this.delegate = delegate;
	}

	public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookups) {
		// The lookups are dropped, so registry references cannot be resolved, unlike Minecraft's
		// RegistryOps, which reads them from this provider.
		return new RegistryOps<>(delegate);
	}

	@Override public T empty() { return delegate.empty(); }
	@Override public T emptyMap() { return delegate.emptyMap(); }
	@Override public T createInt(int value) { return delegate.createInt(value); }
	@Override public T createString(String value) { return delegate.createString(value); }
	@Override public T createList(Stream<T> values) { return delegate.createList(values); }
	@Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
	@Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
	@Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
	@Override public DataResult<T> mergeToMap(T map, String key, T value) { return delegate.mergeToMap(map, key, value); }
	@Override public DataResult<T> get(T input, String key) { return delegate.get(input, key); }
}
