// Stand-in for Minecraft's PackResources.
package net.minecraft.server.packs;

import java.io.InputStream;

import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public interface PackResources {
	@Nullable
	IoSupplier<InputStream> getRootResource(String... path);
}
