// Stand-in for Forge's CancellableEventBus: a listener that returns true cancels the event.
package net.minecraftforge.eventbus.api.bus;

import java.util.function.Predicate;

public class CancellableEventBus<T> extends EventBus<T> {
	public static <T> CancellableEventBus<T> create(Class<T> type) {
		return new CancellableEventBus<>();
	}

	public void addListener(Predicate<T> listener) {
		listeners.add(listener);
	}
}
