// Stand-in for NeoForge FML's mod loading: reads META-INF/neoforge.mods.toml, names its mixins, constructs each @Mod and posts to the mod buses.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import stubs.launch.MixinConfigs;
import stubs.launch.Resources;

public final class ModLoader implements MixinConfigs {
	private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
	private static final List<IEventBus> MOD_BUSES = new ArrayList<>();

	@Override
	public List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>(List.of("neoforge.mixins.json"));
		for (URL url : Resources.all(MODS_TOML)) {
			Resources.toml(Resources.read(url)).getOrDefault("mixins", List.of()).forEach(mixin -> configs.add(mixin.get("config")));
		}
		return configs;
	}

	public static void postEvent(Event event) {
		MOD_BUSES.forEach(bus -> bus.post(event));
	}

	public static void launch(Dist dist) throws ReflectiveOperationException {
		Bootstrap.bootStrap();
		for (URL url : Resources.all(MODS_TOML)) {
			for (Map<String, String> mod : Resources.toml(Resources.read(url)).getOrDefault("mods", List.of())) {
				String entry = Resources.annotatedClass(Resources.root(url, MODS_TOML), Mod.class.getName(), mod.get("modId")).orElseThrow();
				IEventBus modBus = BusBuilder.builder().build();
				Constructor<?> constructor = Class.forName(entry).getConstructors()[0];
				Object[] args = new Object[constructor.getParameterCount()];
				for (int i = 0; i < args.length; i++) {
					// Any parameter that is not a Dist gets the mod bus here, unlike NeoForge,
					// which also hands a ModContainer to constructors that ask for one.
					args[i] = constructor.getParameterTypes()[i] == Dist.class ? dist : modBus;
				}
				constructor.newInstance(args);
				MOD_BUSES.add(modBus);
			}
		}
		for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
			postEvent(new RegisterEvent(registry.key()));
		}
		BuiltInRegistries.freeze();
		if (dist.isClient()) {
			postEvent(new EntityRenderersEvent.RegisterRenderers());
		}
	}
}
