// Stand-in for FML's ModFile.
package net.minecraftforge.fml.loading.moddiscovery;

import cpw.mods.jarhandling.SecureJar;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.locating.IModFile;
import net.minecraftforge.forgespi.locating.IModLocator;
import net.minecraftforge.forgespi.locating.ModFileFactory;

public class ModFile implements IModFile {
	private final SecureJar jar;
	private final IModLocator locator;
	private final IModFileInfo info;

	public ModFile(SecureJar jar, IModLocator locator, ModFileFactory.ModFileInfoParser parser) {
		this.jar = jar;
		this.locator = locator;
		this.info = parser.build(this);
	}

	@Override public SecureJar getSecureJar() { return jar; }
	@Override public IModFileInfo getModFileInfo() { return info; }
	@Override public IModLocator getProvider() { return locator; }
}
