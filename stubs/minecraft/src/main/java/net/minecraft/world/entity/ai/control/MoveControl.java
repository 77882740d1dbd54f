// Stand-in for Minecraft's MoveControl: flies straight at the wanted position at the mob's speed, no physics.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class MoveControl {
	private final Mob mob;
	@Nullable
	private Vec3 wanted;
	private double speedModifier;

	public MoveControl(Mob mob) {
		this.mob = mob;
	}

	public void setWantedPosition(double x, double y, double z, double speed) {
		this.wanted = new Vec3(x, y, z);
		this.speedModifier = speed;
	}

	public void tick() {
		if (wanted == null) {
			return;
		}
		Vec3 delta = wanted.subtract(mob.position());
		// Unlike Minecraft, the step is in blocks per tick: a modifier of 1.0 times speed 0.7
		// times a stuck factor of 1.0 moves the mob 0.7 blocks.
		double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * mob.stuckSpeedFactor();
		if (delta.length() <= step) {
			mob.setPos(wanted.x, wanted.y, wanted.z);
			wanted = null;
		} else {
			Vec3 next = mob.position().add(delta.x / delta.length() * step, delta.y / delta.length() * step, delta.z / delta.length() * step);
			mob.setYRot((float) Math.toDegrees(Math.atan2(-delta.x, delta.z)));
			mob.setPos(next.x, next.y, next.z);
		}
	}
}
