// Stand-in for Minecraft's ChestMenu: opening and closing it drive the container's startOpen/stopOpen.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
	private final Container container;
	private final int containerRows;

	/**
	 * Adds no slots and skips Minecraft's check that the container holds rows times nine slots.
	 */
	public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
		super(containerId);
		this.container = container;
		this.containerRows = rows;
		container.startOpen(inventory.player);
	}

	public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) {
		return new ChestMenu(containerId, inventory, container, 3);
	}

	public Container getContainer() { return container; }
	public int getRowCount() { return containerRows; }
	@Override public boolean stillValid(Player player) { return container.stillValid(player); }

	@Override
	public void removed(Player player) {
		super.removed(player);
		container.stopOpen(player);
	}
}
