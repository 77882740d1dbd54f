// Stand-in for FML's MinecraftLocator: the game's own mod file.
package net.minecraftforge.fml.loading.moddiscovery;

import java.util.List;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;
import net.minecraftforge.forgespi.locating.IModLocator;

public class MinecraftLocator implements IModLocator {
	@Override
	public String name() {
		return "minecraft";
	}

	@Override
	public List<ModFileOrException> scanMods() {
		// Empty here; FML returns the game's own mod file.
		return List.of();
	}

	private static IModFileInfo buildMinecraftTOML(IModFile file) {
		List<IModInfo> mods = List.of(() -> "minecraft");
		return () -> mods;
	}
}
