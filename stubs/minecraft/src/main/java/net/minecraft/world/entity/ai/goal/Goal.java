// Stand-in for Minecraft's Goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
	public abstract boolean canUse();

	public boolean canContinueToUse() { return canUse(); }
	public void start() { }
	public void stop() { }
	public void tick() { }
	public boolean requiresUpdateEveryTick() { return false; }
	/**
	 * Flags are dropped here, unlike Minecraft, where they keep goals from sharing control.
	 */
	public void setFlags(EnumSet<Flag> flags) { }

	public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
