/*
 * At the end of vanilla built-in pack loading, offers the mod's own files as an extra
 * always-enabled pack, but only when Fabric API is not loaded.
 */
package com.ixsavex.busybees.platform.fabric.mixin;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.BuiltInPackSource;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackCompatibility;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.flag.FeatureFlagSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BuiltInPackSource.class)
abstract class BuiltInPackSourceMixin {
	@Inject(method = "loadPacks", at = @At("TAIL"))
	private void busybees$addModPack(Consumer<Pack> consumer, CallbackInfo ci) {
		FabricLoader loader = FabricLoader.getInstance();
		// When Fabric API is loaded, this hook adds nothing and the mod's resources are left to
		// that library.
		if (loader.isModLoaded("fabric-api")) return;

		// If no mod container named busybees exists, no pack is offered.
		loader.getModContainer("busybees").ifPresent(container -> {
			MutableComponent title = Component.literal(container.getMetadata().getName());
			PackLocationInfo info = new PackLocationInfo("busybees", title, PackSource.BUILT_IN, Optional.empty());
			Pack.Metadata metadata = new Pack.Metadata(title, PackCompatibility.COMPATIBLE, FeatureFlagSet.of(),
					List.of());
			// The pack is required and sits at the top by default without a fixed position, so it
			// stays enabled and its files override lower packs.
			PackSelectionConfig selectionConfig = new PackSelectionConfig(true, Pack.Position.TOP, false);
			// Resources are read only from the container's first root path.
			consumer.accept(new Pack(
					info, new PathPackResources.PathResourcesSupplier(container.getRootPaths().get(0)), metadata,
					selectionConfig));
		});
	}
}
