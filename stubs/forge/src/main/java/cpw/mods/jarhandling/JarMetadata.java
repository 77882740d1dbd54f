// Stand-in for SecureJar's JarMetadata.
package cpw.mods.jarhandling;

public interface JarMetadata {
	String name();
}
