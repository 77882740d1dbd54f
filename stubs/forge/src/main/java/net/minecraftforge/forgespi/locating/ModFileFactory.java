// Stand-in for forgespi's ModFileFactory.
package net.minecraftforge.forgespi.locating;

import cpw.mods.jarhandling.SecureJar;

import net.minecraftforge.fml.loading.moddiscovery.ModFile;
import net.minecraftforge.forgespi.language.IModFileInfo;

public interface ModFileFactory {
	ModFileFactory FACTORY = ModFile::new;

	IModFile build(SecureJar jar, IModLocator locator, ModFileInfoParser parser);

	interface ModFileInfoParser {
		IModFileInfo build(IModFile file);
	}
}
