// Stand-in for Minecraft's Bootstrap: registers the vanilla content.
package net.minecraft.server;

import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
	private Bootstrap() {
	}

	public static void bootStrap() {
		// Each content class registers its entries as it loads.
		List.of(Blocks.AIR, Items.AIR, EntityTypes.BEE, SoundEvents.BARREL_OPEN, CreativeModeTabs.FUNCTIONAL_BLOCKS);
	}
}
