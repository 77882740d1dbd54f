// Stand-in for SecureJar: a jar or folder opened at its root.
package cpw.mods.jarhandling;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Function;

public interface SecureJar {
	Path getPrimaryPath();

	Path getRootPath();

	JarMetadata moduleDataProvider();

	static SecureJar from(Path... paths) {
		return from(jar -> () -> paths[0].toString(), paths);
	}

	static SecureJar from(Function<SecureJar, JarMetadata> metadataSupplier, Path... paths) {
		try {
			// Only the first path is used; SecureJar joins all given paths into one file system.
			Path primary = paths[0];
			Path root = Files.isDirectory(primary) ? primary : FileSystems.newFileSystem(primary, Map.of()).getRootDirectories().iterator().next();
			return new SecureJar() {
				private final JarMetadata metadata = metadataSupplier.apply(this);

				@Override public Path getPrimaryPath() { return primary; }
				@Override public Path getRootPath() { return root; }
				@Override public JarMetadata moduleDataProvider() { return metadata; }
			};
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
