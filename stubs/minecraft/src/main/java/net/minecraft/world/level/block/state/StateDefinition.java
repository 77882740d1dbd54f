// Stand-in for Minecraft's StateDefinition: every combination of property values, one state each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
	private final List<Property<?>> properties;
	private final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();

	private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
		this.properties = List.copyOf(properties);
		List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>(List.of(Map.of()));
		for (Property<?> property : properties) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> combination : combinations) {
				for (Comparable<?> value : property.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> values = new HashMap<>(combination);
					values.put(property, value);
					next.add(values);
				}
			}
			combinations = next;
		}
		for (Map<Property<?>, Comparable<?>> values : combinations) {
			states.put(values, factory.create(owner, Map.copyOf(values), this));
		}
	}

	public Collection<Property<?>> getProperties() {
		return properties;
	}

	public S any() {
		return states.values().iterator().next();
	}

	public List<S> getPossibleStates() {
		return List.copyOf(states.values());
	}

	S lookup(Map<Property<?>, Comparable<?>> values) {
		return states.get(values);
	}

	public interface Factory<O, S> {
		S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition);
	}

	public static class Builder<O, S> {
		private final O owner;
		private final List<Property<?>> properties = new ArrayList<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		/**
		 * Accepts any property as given, where Minecraft's Builder throws on a duplicate property
		 * name, an invalid name or a property with fewer than two values.
		 */
		public Builder<O, S> add(Property<?>... added) {
			properties.addAll(List.of(added));
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> factory) {
			return new StateDefinition<>(owner, properties, factory);
		}
	}
}
