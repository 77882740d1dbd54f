// Stand-in for FML's AbstractModProvider: builds a mod file from a root holding META-INF/mods.toml.
package net.minecraftforge.fml.loading.moddiscovery;

import cpw.mods.jarhandling.SecureJar;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;
import net.minecraftforge.forgespi.locating.IModLocator;
import net.minecraftforge.forgespi.locating.ModFileFactory;
import net.minecraftforge.forgespi.locating.ModFileLoadingException;

import stubs.launch.Resources;

public abstract class AbstractModProvider {
	protected IModLocator.ModFileOrException createMod(Path... path) {
		SecureJar jar = SecureJar.from(path);
		Path toml = jar.getRootPath().resolve("META-INF/mods.toml");
		if (!Files.isRegularFile(toml)) {
			return new IModLocator.ModFileOrException(null, new ModFileLoadingException("No META-INF/mods.toml in " + path[0]));
		}
		IModFile file = ModFileFactory.FACTORY.build(jar, this instanceof IModLocator locator ? locator : null, AbstractModProvider::readModList);
		return new IModLocator.ModFileOrException(file, null);
	}

	private static IModFileInfo readModList(IModFile file) {
		try {
			List<Map<String, String>> mods = Resources.toml(Files.readString(file.getSecureJar().getRootPath().resolve("META-INF/mods.toml")))
					.getOrDefault("mods", List.of());
			// Each IModInfo here carries only the modId, and this stub ignores every other
			// mods.toml field that FML reads.
			List<IModInfo> infos = mods.stream().map(mod -> (IModInfo) () -> mod.get("modId")).toList();
			return () -> infos;
		} catch (java.io.IOException e) {
			throw new ModFileLoadingException(e.toString());
		}
	}
}
