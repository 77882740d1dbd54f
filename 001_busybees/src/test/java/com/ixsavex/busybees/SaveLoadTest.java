/*
 * Checks that hives and worker bees survive saving. A hive with three bees, one of them out
 * working, gets stock, a crop filter and an owner. Its chunk is then unloaded and every value is
 * compared on the reloaded block entity. Next, a worker with cargo is saved to a tag and loaded
 * into a fresh bee. Last, a hand-built cargo list with one unknown item shows that the bad entry
 * is skipped while the valid one loads.
 */
package com.ixsavex.busybees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavex.busybees.entity.WorkerBee;
import com.ixsavex.busybees.hive.HarvestHiveBlockEntity;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

class SaveLoadTest {
	private static final BlockPos HIVE = new BlockPos(0, 64, 0);

	@Test
	void hivesAndWorkersKeepWhatTheyHadAndSkipDamagedEntries() throws ReflectiveOperationException {
		TestGame game = TestGame.fabric();
		HarvestHiveBlockEntity hive = game.hive(HIVE, 3);
		game.wheat(7, new BlockPos(3, 64, 4));
		// Up to 600 ticks for the ripe wheat to send a bee out, so the reload has to keep a member
		// that is away.
		game.tickUntil(600, () -> !game.entities(WorkerBee.class).isEmpty());
		WorkerBee out = game.entities(WorkerBee.class).get(0);
		hive.setItem(0, new ItemStack(Items.WHEAT, 5));
		hive.setItem(5, new ItemStack(Items.SUGAR_CANE, 2));
		hive.addToCropFilter(Items.WHEAT_SEEDS);
		hive.addToCropFilter(Items.SWEET_BERRIES);
		UUID owner = UUID.randomUUID();
		hive.setOwnerIfUnset(owner);

		// After chunk 0,0 unloads, asking for the block entity gives a new instance read back from
		// saved data, which assertNotSame confirms.
		game.level.getChunkSource().unload(0, 0);
		HarvestHiveBlockEntity loaded = (HarvestHiveBlockEntity) game.level.getBlockEntity(HIVE);
		assertNotSame(hive, loaded);
		assertEquals(3, loaded.getBeeCount());
		// The bee outside counts toward the three and is still a member after the reload.
		assertTrue(loaded.isMember(out));
		assertEquals(5, loaded.getItem(0).getCount());
		assertTrue(loaded.getItem(5).is(Items.SUGAR_CANE));
		assertEquals(Set.of(Items.WHEAT_SEEDS, Items.SWEET_BERRIES), loaded.getCropFilter());
		assertEquals(owner, loaded.getOwner());

		out.getCargo().add(new ItemStack(Items.WHEAT, 2));
		CompoundTag saved = new CompoundTag();
		out.saveWithoutId(new TagValueOutput(saved));
		WorkerBee copy = ModContent.WORKER_BEE.create(game.level);
		copy.load(new TagValueInput(saved));
		assertEquals(HIVE, copy.getHome());
		assertEquals(2, copy.getCargo().get(0).getCount());

		CompoundTag broken = new CompoundTag();
		// An item id with no registry entry; loading must skip it and still read the next entry.
		broken.put("id", StringTag.valueOf("minecraft:no_such_item"));
		CompoundTag good = new CompoundTag();
		good.put("id", StringTag.valueOf("minecraft:wheat"));
		good.put("count", IntTag.valueOf(3));
		ListTag cargo = new ListTag();
		cargo.addAll(List.of(broken, good));
		CompoundTag data = new CompoundTag();
		// The cargo list is nested under a BusyBees compound, the layout load reads.
		data.put("Cargo", cargo);
		CompoundTag entity = new CompoundTag();
		entity.put("BusyBees", data);
		copy.load(new TagValueInput(entity));
		assertEquals(1, copy.getCargo().size());
		assertEquals(3, copy.getCargo().get(0).getCount());
	}
}
