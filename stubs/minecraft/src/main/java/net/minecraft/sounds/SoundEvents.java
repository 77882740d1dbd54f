// Stand-in for Minecraft's SoundEvents: the ones the project plays.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent BARREL_OPEN = register("block.barrel.open");
	public static final SoundEvent BARREL_CLOSE = register("block.barrel.close");
	public static final SoundEvent BEEHIVE_ENTER = register("block.beehive.enter");
	public static final SoundEvent BEEHIVE_EXIT = register("block.beehive.exit");
	public static final SoundEvent BEEHIVE_SHEAR = register("block.beehive.shear");
	public static final SoundEvent BEEHIVE_WORK = register("block.beehive.work");
	public static final SoundEvent BOTTLE_EMPTY = register("item.bottle.empty");
	public static final SoundEvent BOTTLE_FILL = register("item.bottle.fill");
	public static final SoundEvent DISPENSER_FAIL = register("block.dispenser.fail");

	private SoundEvents() {
	}

	private static SoundEvent register(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
