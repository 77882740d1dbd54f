// Stand-in for Minecraft's Language: en_us.json of every namespace on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import stubs.launch.Resources;

public final class Language {
	private static final Language INSTANCE = new Language();
	private final Map<String, Map<String, String>> byNamespace = new HashMap<>();

	public static Language getInstance() {
		return INSTANCE;
	}

	public String getOrDefault(String key) {
		String[] parts = key.split("\\.");
		// Reads only assets of the key's second segment ("block.foo.x" reads foo); Minecraft uses
		// one merged table.
		String namespace = parts.length > 1 ? parts[1] : "minecraft";
		return byNamespace.computeIfAbsent(namespace, Language::load).getOrDefault(key, key);
	}

	private static Map<String, String> load(String namespace) {
		Map<String, String> entries = new HashMap<>();
		for (URL url : Resources.all("assets/" + namespace + "/lang/en_us.json")) {
			for (Map.Entry<String, JsonElement> entry : Resources.json(url).getAsJsonObject().entrySet()) {
				entries.put(entry.getKey(), entry.getValue().getAsString());
			}
		}
		return entries;
	}
}
