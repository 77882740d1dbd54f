// Stand-in for Minecraft's Mob: goals, then navigation and movement, each tick.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
	protected final GoalSelector goalSelector = new GoalSelector();
	protected final GoalSelector targetSelector = new GoalSelector();
	protected MoveControl moveControl;
	protected PathNavigation navigation;
	@Nullable
	private LivingEntity target;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.moveControl = new MoveControl(this);
		this.navigation = new PathNavigation(this, level);
		if (!level.isClientSide()) {
			registerGoals();
		}
	}

	/**
	 * Only three attributes here; Minecraft starts from every living-entity attribute, such as
	 * armor.
	 */
	public static AttributeSupplier.Builder createMobAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.FOLLOW_RANGE, 16.0);
	}

	protected void registerGoals() {
	}

	public PathNavigation getNavigation() { return navigation; }
	public MoveControl getMoveControl() { return moveControl; }
	@Nullable public LivingEntity getTarget() { return target; }
	public void setTarget(@Nullable LivingEntity target) { this.target = target; }
	public boolean requiresCustomPersistence() { return false; }

	@Override
	public void tick() {
		// Goals and movement run on every tick call; Minecraft runs them in its AI step and ticks
		// most goals every other tick.
		super.tick();
		if (!isRemoved()) {
			goalSelector.tick();
			targetSelector.tick();
		}
		if (!isRemoved()) {
			navigation.tick();
			moveControl.tick();
		}
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}
}
