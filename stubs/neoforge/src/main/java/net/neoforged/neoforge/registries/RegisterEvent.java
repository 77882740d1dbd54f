// Stand-in for NeoForge's RegisterEvent: posted once per registry on each mod bus.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
	private final ResourceKey<? extends Registry<?>> registryKey;

	public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
		this.registryKey = registryKey;
	}

	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
		if (key == registryKey) {
			Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.location());
			consumer.accept((id, value) -> Registry.register(registry, id, value));
		}
	}

	/**
	 * Takes only an id; NeoForge's helper also accepts a ResourceKey.
	 */
	public interface RegisterHelper<T> {
		void register(Identifier id, T value);
	}
}
