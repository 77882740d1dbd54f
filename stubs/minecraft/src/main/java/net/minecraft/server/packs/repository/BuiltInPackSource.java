// Stand-in for Minecraft's BuiltInPackSource: the stand-in game ships no packs of its own.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

public class BuiltInPackSource {
	public void loadPacks(Consumer<Pack> consumer) {
	}
}
