// Stand-in for Minecraft's AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.Objects;

import net.minecraft.core.Holder;

/**
 * Gives base values only; Minecraft's map also applies modifiers.
 */
public class AttributeMap {
	private final AttributeSupplier supplier;

	public AttributeMap(AttributeSupplier supplier) {
		this.supplier = Objects.requireNonNull(supplier, "No default attributes for this entity type");
	}

	public double getValue(Holder<Attribute> attribute) {
		return supplier.getValue(attribute);
	}
}
