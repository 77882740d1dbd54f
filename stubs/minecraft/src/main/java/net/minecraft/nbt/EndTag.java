// Stand-in for Minecraft's EndTag: no value.
package net.minecraft.nbt;

public enum EndTag implements Tag {
	INSTANCE
}
