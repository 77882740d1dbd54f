// Stand-in for FML's mod loading: reads META-INF/mods.toml, names its mixins, constructs each @Mod and posts the registry events.
package net.minecraftforge.fml;

import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import stubs.launch.MixinConfigs;
import stubs.launch.Resources;

public final class ModLoader implements MixinConfigs {
	private static final String MODS_TOML = "META-INF/mods.toml";

	@Override
	public List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>(List.of("forge.mixins.json"));
		for (URL url : Resources.all(MODS_TOML)) {
			Resources.toml(Resources.read(url)).getOrDefault("mixins", List.of()).forEach(mixin -> configs.add(mixin.get("config")));
		}
		return configs;
	}

	public static void launch(Dist dist) throws ReflectiveOperationException {
		FMLEnvironment.dist = dist;
		Bootstrap.bootStrap();
		List<BusGroup> groups = new ArrayList<>();
		for (URL url : Resources.all(MODS_TOML)) {
			Path root = Resources.root(url, MODS_TOML);
			for (Map<String, String> mod : Resources.toml(Resources.read(url)).getOrDefault("mods", List.of())) {
				String entry = Resources.annotatedClass(root, Mod.class.getName(), mod.get("modId")).orElseThrow();
				BusGroup group = BusGroup.create(mod.get("modId"));
				// FML also builds a mod from other constructor shapes, such as one with no
				// arguments, but this stub finds only a public constructor taking one
				// FMLJavaModLoadingContext.
				Class.forName(entry).getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(group));
				groups.add(group);
			}
		}
		for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
			for (BusGroup group : groups) {
				RegisterEvent.getBus(group).post(new RegisterEvent(registry.key()));
			}
		}
		BuiltInRegistries.freeze();
		if (dist.isClient()) {
			EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers());
		}
	}
}
