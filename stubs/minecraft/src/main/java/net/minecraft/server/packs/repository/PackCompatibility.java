// Stand-in for Minecraft's PackCompatibility.
package net.minecraft.server.packs.repository;

public enum PackCompatibility {
	COMPATIBLE
}
