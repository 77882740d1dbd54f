// Stand-in for forgespi's ModFileLoadingException.
package net.minecraftforge.forgespi.locating;

public class ModFileLoadingException extends RuntimeException {
	public ModFileLoadingException(String message) {
		super(message);
	}
}
