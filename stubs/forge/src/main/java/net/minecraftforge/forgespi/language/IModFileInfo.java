// Stand-in for forgespi's IModFileInfo.
package net.minecraftforge.forgespi.language;

import java.util.List;

public interface IModFileInfo {
	List<IModInfo> getMods();
}
