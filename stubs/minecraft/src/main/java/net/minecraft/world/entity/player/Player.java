// Stand-in for Minecraft's Player: inventory, hands, abilities and the open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity implements ContainerUser {
	private static int nextContainerId;
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private ItemStack offhand = ItemStack.EMPTY;
	/**
	 * Null when no menu is open, whereas Minecraft falls back to the player's own inventory menu.
	 */
	@Nullable
	public AbstractContainerMenu containerMenu;

	protected Player(Level level, GameProfile gameProfile) {
		super(EntityTypes.PLAYER, level);
		this.gameProfile = gameProfile;
		setUUID(gameProfile.id());
	}

	public GameProfile getGameProfile() { return gameProfile; }
	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	@Override public LivingEntity getLivingEntity() { return this; }
	/**
	 * Drops the stat, unlike Minecraft, which adds the amount to the player's statistics.
	 */
	public void awardStat(Stat<?> stat, int amount) { }

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : offhand;
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) {
			inventory.setSelectedItem(stack);
		} else {
			offhand = stack;
		}
	}

	public OptionalInt openMenu(@Nullable MenuProvider provider) {
		if (containerMenu != null) {
			closeContainer();
		}
		if (provider == null) {
			return OptionalInt.empty();
		}
		containerMenu = provider.createMenu(++nextContainerId, inventory, this);
		return OptionalInt.of(containerMenu.containerId);
	}

	public void closeContainer() {
		if (containerMenu != null) {
			containerMenu.removed(this);
			containerMenu = null;
		}
	}

	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		return entity.interact(this, hand);
	}
}
