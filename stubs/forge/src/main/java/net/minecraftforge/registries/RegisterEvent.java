// Stand-in for Forge's RegisterEvent: posted once per registry on each mod's bus group.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class RegisterEvent {
	private static final Map<BusGroup, EventBus<RegisterEvent>> BUSES = new HashMap<>();
	private final ResourceKey<? extends Registry<?>> registryKey;

	public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
		this.registryKey = registryKey;
	}

	public static EventBus<RegisterEvent> getBus(BusGroup group) {
		return BUSES.computeIfAbsent(group, key -> EventBus.create(RegisterEvent.class));
	}

	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
		if (key == registryKey) {
			Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.location());
			consumer.accept((id, value) -> Registry.register(registry, id, value));
		}
	}

	public interface RegisterHelper<T> {
		void register(Identifier id, T value);
	}
}
