// Stand-in for Minecraft's NbtOps: codecs over tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	@Override public Tag empty() { return EndTag.INSTANCE; }
	@Override public Tag emptyMap() { return new CompoundTag(); }
	@Override public Tag createInt(int value) { return IntTag.valueOf(value); }
	@Override public Tag createString(String value) { return StringTag.valueOf(value); }

	@Override
	public Tag createList(Stream<Tag> values) {
		ListTag list = new ListTag();
		values.forEach(list::add);
		return list;
	}

	@Override
	public DataResult<Number> getNumberValue(Tag input) {
		// Only IntTag counts here; Minecraft accepts any numeric tag.
		return input instanceof IntTag number ? DataResult.success(number.value()) : DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag text ? DataResult.success(text.value()) : DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Stream<Tag>> getStream(Tag input) {
		return input instanceof ListTag list ? DataResult.success(list.stream()) : DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<Tag> mergeToMap(Tag map, String key, Tag value) {
		// Unlike Minecraft, which starts a fresh compound from the empty EndTag, every
		// non-compound map here is an error.
		if (!(map instanceof CompoundTag compound)) {
			return DataResult.error(() -> "Not a map: " + map);
		}
		CompoundTag merged = compound.copy();
		merged.put(key, value);
		return DataResult.success(merged);
	}

	@Override
	public DataResult<Tag> get(Tag input, String key) {
		Tag value = input instanceof CompoundTag compound ? compound.get(key) : null;
		return value != null ? DataResult.success(value) : DataResult.error(() -> "No key " + key);
	}
}
