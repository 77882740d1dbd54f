// Stand-in for Fabric API's EventFactory.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.function.Function;

public final class EventFactory {
	private EventFactory() {
	}

	/**
	 * The type argument is ignored here; Fabric API uses it to make the listener array its factory
	 * receives, where this stub passes a List.
	 */
	public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<List<T>, T> invokerFactory) {
		return new Event<>(invokerFactory);
	}
}
