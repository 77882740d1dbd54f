// Stand-in for Minecraft's TagKey: members read from data/<namespace>/tags/<registry>/<path>.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;

import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import stubs.launch.Resources;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
	private static final Map<TagKey<?>, Set<String>> MEMBERS = new ConcurrentHashMap<>();

	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
		return new TagKey<>(registry, location);
	}

	/**
	 * Minecraft's TagKey has no such method; here the value's registry id is checked against
	 * member ids read once per key and cached.
	 */
	public boolean contains(T value) {
		Registry<?> owner = BuiltInRegistries.REGISTRY.getValue(registry.location());
		@SuppressWarnings("unchecked")
		Identifier id = owner == null ? null : ((Registry<T>) owner).getKey(value);
		return id != null && MEMBERS.computeIfAbsent(this, TagKey::members).contains(id.toString());
	}

	private Set<String> members() {
		Set<String> members = new HashSet<>();
		String path = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
		for (URL url : Resources.all(path)) {
			// Every matching file is merged and the replace flag is ignored, unlike Minecraft;
			// object entries, which Minecraft accepts, throw on getAsString here.
			for (JsonElement value : Resources.json(url).getAsJsonObject().getAsJsonArray("values")) {
				String entry = value.getAsString();
				if (entry.startsWith("#")) {
					members.addAll(new TagKey<>(registry, Identifier.parse(entry.substring(1))).members());
				} else {
					members.add(Identifier.parse(entry).toString());
				}
			}
		}
		return members;
	}
}
