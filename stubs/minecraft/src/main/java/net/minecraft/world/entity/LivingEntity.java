// Stand-in for Minecraft's LivingEntity: attributes from DefaultAttributes, health, death and pushing.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private float health;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
		this.health = getMaxHealth();
	}

	public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	public float getHealth() { return health; }

	@Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
	@Override protected void addAdditionalSaveData(ValueOutput output) { }
	@Override protected void readAdditionalSaveData(ValueInput input) { }

	/**
	 * Damage comes straight off health with no armor or invulnerability ticks, unlike Minecraft;
	 * e.g. 20 health minus 25 leaves -5 and the entity dies.
	 */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isInvulnerableTo(level, source)) {
			return false;
		}
		health -= amount;
		if (health <= 0) {
			die(source);
		}
		return true;
	}

	/**
	 * Removes the entity at once; Minecraft drops loot and removes it after a death animation.
	 */
	public void die(DamageSource source) {
		remove(RemovalReason.KILLED);
	}

	@Override
	public void tick() {
		super.tick();
		if (level() instanceof ServerLevel level) {
			for (Entity other : level.getAllEntities()) {
				if (other != this && other instanceof LivingEntity && !(other instanceof Player)
						&& other.getBoundingBox().intersects(getBoundingBox())) {
					doPush(other);
				}
			}
		}
	}

	protected void doPush(Entity entity) {
		entity.push(this);
	}
}
