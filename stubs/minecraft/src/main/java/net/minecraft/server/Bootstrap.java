// Stand-in for Minecraft's Bootstrap: registers the vanilla content.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
	private Bootstrap() {
	}

	public static void bootStrap() {
		Object[] content = {Blocks.AIR, Items.AIR, EntityTypes.BEE, SoundEvents.BARREL_OPEN, CreativeModeTabs.FUNCTIONAL_BLOCKS};
	}
}
