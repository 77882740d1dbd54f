// Stand-in for FML's ModJarMetadata: named after its mod file once that is set.
package net.minecraftforge.fml.loading.moddiscovery;

import cpw.mods.jarhandling.JarMetadata;

import net.minecraftforge.forgespi.locating.IModFile;

public final class ModJarMetadata implements JarMetadata {
	private IModFile modFile;

	private ModJarMetadata() {
	}

	public void setModFile(IModFile modFile) {
		this.modFile = modFile;
	}

	@Override
	public String name() {
		return modFile.getModFileInfo().getMods().get(0).getModId();
	}
}
