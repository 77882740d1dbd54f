// Stand-in for forgespi's IModLocator: found by FML with ServiceLoader.
package net.minecraftforge.forgespi.locating;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface IModLocator {
	String name();

	List<ModFileOrException> scanMods();

	record ModFileOrException(@Nullable IModFile file, @Nullable ModFileLoadingException ex) {
	}
}
