// Stand-in for Minecraft's Component: text that resolves translation keys from the lang files.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
	String getString();

	List<Component> getSiblings();

	MutableComponent copy();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}
}
