// Stand-in for FML's ModDiscoverer: every IModLocator found with ServiceLoader scans for mods.
package net.minecraftforge.fml.loading.moddiscovery;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import net.minecraftforge.forgespi.locating.IModLocator;

public final class ModDiscoverer {
	private ModDiscoverer() {
	}

	public static List<IModLocator.ModFileOrException> discoverMods() {
		List<IModLocator.ModFileOrException> found = new ArrayList<>();
		for (IModLocator locator : ServiceLoader.load(IModLocator.class)) {
			found.addAll(locator.scanMods());
		}
		return found;
	}
}
