// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, names their mixins, runs their entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;

import stubs.launch.MixinConfigs;
import stubs.launch.Resources;

public final class FabricLoaderImpl implements FabricLoader, MixinConfigs {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
	private final List<Mod> mods = new ArrayList<>();

	private record Mod(JsonObject json, Path root) implements ModContainer, ModMetadata {
		@Override public ModMetadata getMetadata() { return this; }
		@Override public List<Path> getRootPaths() { return List.of(root); }
		@Override public String getId() { return json.get("id").getAsString(); }
		@Override public String getName() { return json.has("name") ? json.get("name").getAsString() : getId(); }

		List<String> strings(JsonElement element) {
			List<String> values = new ArrayList<>();
			if (element != null) {
				element.getAsJsonArray().forEach(value -> values.add(value.getAsString()));
			}
			return values;
		}
	}

	public FabricLoaderImpl() {
		for (URL url : Resources.all("fabric.mod.json")) {
			mods.add(new Mod(Resources.json(url).getAsJsonObject(), Resources.root(url, "fabric.mod.json")));
		}
	}

	@Override
	public List<String> mixinConfigs() {
		// Each mixins entry must be a string here; Fabric Loader also accepts objects with a
		// config and an environment.
		return mods.stream().flatMap(mod -> mod.strings(mod.json().get("mixins")).stream()).toList();
	}

	@Override
	public boolean isModLoaded(String id) {
		return getModContainer(id).isPresent();
	}

	@Override
	public Optional<ModContainer> getModContainer(String id) {
		return mods.stream().filter(mod -> mod.getId().equals(id)).map(mod -> (ModContainer) mod).findFirst();
	}

	public void launch(boolean client) throws ReflectiveOperationException {
		Bootstrap.bootStrap();
		for (Object entrypoint : entrypoints("main")) {
			((ModInitializer) entrypoint).onInitialize();
		}
		if (client) {
			for (Object entrypoint : entrypoints("client")) {
				((ClientModInitializer) entrypoint).onInitializeClient();
			}
		}
		BuiltInRegistries.freeze();
	}

	private List<Object> entrypoints(String kind) throws ReflectiveOperationException {
		List<Object> entrypoints = new ArrayList<>();
		for (Mod mod : mods) {
			JsonObject all = mod.json().getAsJsonObject("entrypoints");
			// Each entrypoint must be a plain class name string; Fabric Loader also accepts
			// objects with an adapter and a value, and Class::member references.
			for (String name : mod.strings(all == null ? null : all.get(kind))) {
				entrypoints.add(Class.forName(name).getDeclaredConstructor().newInstance());
			}
		}
		return entrypoints;
	}
}
