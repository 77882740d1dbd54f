// Stand-in for DataFixerUpper's MapCodec: fields of one map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T map);

	public abstract <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map);

	public static <A> MapCodec<A> unit(Supplier<A> value) {
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
				return DataResult.success(value.get());
			}

			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map) {
				return DataResult.success(map);
			}
		};
	}

	public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(getter, this);
	}

	public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<S> decode(DynamicOps<T> ops, T map) {
				return self.decode(ops, map).flatMap(value -> to.apply(value).map(s -> (S) s));
			}

			@Override
			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T map) {
				return from.apply(input).flatMap(value -> self.encode(value, ops, map));
			}
		};
	}

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return flatXmap(value -> DataResult.success(to.apply(value)), value -> DataResult.success(from.apply(value)));
	}

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				// Passes the input straight to the map decoder without checking that it is a map,
				// unlike DataFixerUpper, where a non-map input gives an error result.
				return self.decode(ops, input).map(value -> Pair.of(value, input));
			}

			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return self.encode(input, ops, prefix == ops.empty() ? ops.emptyMap() : prefix);
			}
		};
	}
}
