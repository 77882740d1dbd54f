// Stand-in for Minecraft's TagValueOutput: saves into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public class TagValueOutput implements ValueOutput {
	private final CompoundTag output;

	public TagValueOutput(CompoundTag output) {
		this.output = output;
	}

	@Override
	public <T> void store(String key, Codec<T> codec, T value) {
		// A value that fails to encode is dropped silently, where Minecraft's reports it to a
		// problem reporter.
		codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(tag -> output.put(key, tag));
	}

	public CompoundTag buildResult() {
		return output;
	}
}
