// Stand-in for Minecraft's PathPackResources: a pack read from a folder or jar root.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public class PathPackResources implements PackResources {
	private final Path root;

	/**
	 * The location is dropped here, unlike Minecraft, whose pack keeps it and reports it back.
	 */
	public PathPackResources(PackLocationInfo location, Path root) {
		this.root = root;
	}

	@Override
	@Nullable
	public IoSupplier<InputStream> getRootResource(String... path) {
		Path file = root.resolve(String.join("/", path));
		return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
	}

	public record PathResourcesSupplier(Path content) implements Pack.ResourcesSupplier {
		@Override
		public PackResources openPrimary(PackLocationInfo location) {
			return new PathPackResources(location, content);
		}
	}
}
