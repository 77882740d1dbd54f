// Stand-in for Minecraft's DefaultAttributes: each living entity type's base attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.bee.Bee;

public final class DefaultAttributes {
	/**
	 * The cow gets plain mob attributes, so 20 health and 0.7 speed, where Minecraft gives cows 10
	 * and 0.2.
	 */
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.of(
			EntityTypes.BEE, Bee.createAttributes().build(),
			EntityTypes.COW, Mob.createMobAttributes().build(),
			EntityTypes.PLAYER, AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED, 0.1).build());

	private DefaultAttributes() {
	}

	public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
		return SUPPLIERS.get(type);
	}

	public static boolean hasSupplier(EntityType<?> type) {
		return SUPPLIERS.containsKey(type);
	}
}
