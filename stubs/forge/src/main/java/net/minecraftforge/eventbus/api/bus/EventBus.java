// Stand-in for Forge's EventBus: listeners called in order.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class EventBus<T> {
	protected final List<Predicate<T>> listeners = new ArrayList<>();

	public static <T> EventBus<T> create(Class<T> type) {
		return new EventBus<>();
	}

	public void addListener(Consumer<T> listener) {
		listeners.add(event -> {
			listener.accept(event);
			return false;
		});
	}

	public boolean post(T event) {
		for (Predicate<T> listener : List.copyOf(listeners)) {
			if (listener.test(event)) {
				return true;
			}
		}
		return false;
	}
}
