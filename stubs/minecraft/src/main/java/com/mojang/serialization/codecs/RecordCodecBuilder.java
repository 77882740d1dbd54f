// Stand-in for DataFixerUpper's RecordCodecBuilder: records of two and five fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		return builder.apply(new Instance<>()).codec.codec();
	}

	public static final class Instance<O> {
		public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
			return new P2<>(a, b);
		}

		public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
				RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
			return new P5<>(a, b, c, d, e);
		}
	}

	public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
		/**
		 * The instance argument is ignored here, while DataFixerUpper builds the record through
		 * it.
		 */
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<A, B, O> function) {
			return record(List.of(a, b), values -> function.apply((A) values[0], (B) values[1]));
		}
	}

	public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
			RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<A, B, C, D, E, O> function) {
			return record(List.of(a, b, c, d, e), values -> function.apply((A) values[0], (B) values[1], (C) values[2], (D) values[3], (E) values[4]));
		}
	}

	private static <O> RecordCodecBuilder<O, O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
			@Override
			public <T> DataResult<O> decode(DynamicOps<T> ops, T map) {
				Object[] values = new Object[fields.size()];
				for (int i = 0; i < values.length; i++) {
					DataResult<?> value = fields.get(i).codec.decode(ops, map);
					if (value.isError()) {
						// Stops at the first field that fails and returns only its error, unlike
						// DataFixerUpper, which decodes every field and joins their error
						// messages.
						return value.map(v -> null);
					}
					values[i] = value.getOrThrow();
				}
				return DataResult.success(constructor.apply(values));
			}

			@Override
			public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T map) {
				DataResult<T> result = DataResult.success(map);
				for (RecordCodecBuilder<O, ?> field : fields) {
					result = result.flatMap(current -> field.encodeField(input, ops, current));
				}
				return result;
			}
		});
	}

	private <T> DataResult<T> encodeField(O input, DynamicOps<T> ops, T map) {
		return codec.encode(getter.apply(input), ops, map);
	}
}
