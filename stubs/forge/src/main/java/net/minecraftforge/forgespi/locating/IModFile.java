// Stand-in for forgespi's IModFile.
package net.minecraftforge.forgespi.locating;

import cpw.mods.jarhandling.SecureJar;

import net.minecraftforge.forgespi.language.IModFileInfo;

public interface IModFile {
	SecureJar getSecureJar();

	IModFileInfo getModFileInfo();

	IModLocator getProvider();
}
