// Stand-in for forgespi's IModInfo.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
	String getModId();
}
