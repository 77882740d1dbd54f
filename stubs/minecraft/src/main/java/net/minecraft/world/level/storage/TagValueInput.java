// Stand-in for Minecraft's TagValueInput: loads from a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public class TagValueInput implements ValueInput {
	private final CompoundTag input;

	public TagValueInput(CompoundTag input) {
		this.input = input;
	}

	@Override
	public <T> Optional<T> read(String key, Codec<T> codec) {
		// Parse failures give empty here, unreported; Minecraft reports them.
		return Optional.ofNullable(input.get(key)).flatMap(tag -> codec.parse(NbtOps.INSTANCE, tag).result());
	}
}
