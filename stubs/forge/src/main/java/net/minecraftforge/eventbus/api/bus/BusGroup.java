// Stand-in for Forge's event bus BusGroup.
package net.minecraftforge.eventbus.api.bus;

public final class BusGroup {
	private final String name;

	private BusGroup(String name) {
		this.name = name;
	}

	public static BusGroup create(String name) {
		return new BusGroup(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
