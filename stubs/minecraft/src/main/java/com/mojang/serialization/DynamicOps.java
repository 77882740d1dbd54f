// Stand-in for DataFixerUpper's DynamicOps: the subset the stand-in codecs use.
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T emptyMap();

	T createInt(int value);

	T createString(String value);

	T createList(Stream<T> values);

	DataResult<Number> getNumberValue(T input);

	DataResult<String> getStringValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<T> mergeToMap(T map, String key, T value);

	DataResult<T> get(T input, String key);
}
