// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
	<T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

	<T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return decode(ops, input).map(Pair::getFirst);
	}

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
		return encode(input, ops, ops.empty());
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
				return self.decode(ops, input).flatMap(pair -> to.apply(pair.getFirst()).map(value -> Pair.of((S) value, pair.getSecond())));
			}

			@Override
			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
				return self.encode(from.apply(input), ops, prefix);
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
	}

	default Codec<List<A>> listOf() {
		Codec<A> element = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(stream -> {
					List<A> values = new ArrayList<>();
					for (T item : (Iterable<T>) stream::iterator) {
						DataResult<A> value = element.parse(ops, item);
						// Stops at the first bad element and keeps nothing, whereas
						// DataFixerUpper's list codec goes on and returns the good elements as a
						// partial result.
						if (value.isError()) {
							return value.map(v -> null);
						}
						values.add(value.getOrThrow());
					}
					return DataResult.success(Pair.of(List.copyOf(values), input));
				});
			}

			@Override
			public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
				List<T> values = new ArrayList<>();
				for (A item : input) {
					DataResult<T> value = element.encodeStart(ops, item);
					if (value.isError()) {
						return value;
					}
					values.add(value.getOrThrow());
				}
				// The prefix is ignored here; DataFixerUpper builds the list onto the prefix.
				return DataResult.success(ops.createList(values.stream()));
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return optionalFieldOf(name).flatXmap(
				value -> value.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name)),
				value -> DataResult.success(Optional.of(value)));
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T map) {
				return ops.get(map, name).result()
						.map(value -> self.parse(ops, value).map(Optional::of))
						.orElseGet(() -> DataResult.success(Optional.empty()));
			}

			@Override
			public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T map) {
				return input.isEmpty() ? DataResult.success(map)
						: self.encodeStart(ops, input.get()).flatMap(value -> ops.mergeToMap(map, name, value));
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
				value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
	}

	Codec<Integer> INT = new Codec<>() {
		@Override
		public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(number -> Pair.of(number.intValue(), input));
		}

		@Override
		public <T> DataResult<T> encode(Integer input, DynamicOps<T> ops, T prefix) {
			// Prefix ignored, unlike DataFixerUpper's primitive codecs, which merge into it.
			return DataResult.success(ops.createInt(input));
		}
	};

	Codec<String> STRING = new Codec<>() {
		@Override
		public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input).map(text -> Pair.of(text, input));
		}

		@Override
		public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
			return DataResult.success(ops.createString(input));
		}
	};
}
