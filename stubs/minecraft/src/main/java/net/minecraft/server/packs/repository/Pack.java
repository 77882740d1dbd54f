// Stand-in for Minecraft's Pack.
package net.minecraft.server.packs.repository;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.world.flag.FeatureFlagSet;

public class Pack {
	private final PackLocationInfo location;
	private final ResourcesSupplier resources;

	/**
	 * Metadata and selection config are dropped; Minecraft keeps them for description,
	 * compatibility and default position.
	 */
	public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
		this.location = location;
		this.resources = resources;
	}

	public String getId() {
		return location.id();
	}

	public PackResources open() {
		return resources.openPrimary(location);
	}

	public interface ResourcesSupplier {
		PackResources openPrimary(PackLocationInfo location);
	}

	public record Metadata(Component description, PackCompatibility compatibility, FeatureFlagSet requestedFeatures, List<String> overlays) {
	}

	public enum Position { TOP, BOTTOM }
}
