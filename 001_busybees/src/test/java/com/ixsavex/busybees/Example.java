/*
 * Command-line walkthrough of one harvest. With "forge-boot" it only lists the mod files found, or
 * their load errors. Otherwise it launches Forge, NeoForge or Fabric as client or dedicated server
 * and places a hive on stone beside a 3x3 field of ripe wheat. It then uses two jarred-bee items
 * on the hive and runs 2400 ticks. Finally it prints the hive's stock, the field's crop ages and
 * the counts of bees inside and out. A client run also draws the first bee it sees carrying cargo,
 * once.
 */
package com.ixsavex.busybees;

import com.ixsavex.busybees.entity.WorkerBee;
import com.ixsavex.busybees.hive.HarvestHiveBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraftforge.fml.loading.moddiscovery.ModDiscoverer;

/** The start example, the host's part only: see the README. */
public final class Example {
	private Example() {
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		// Needs at least one argument, either a loader name or "forge-boot".
		if (args[0].equals("forge-boot")) {
			// Each found entry holds either a mod file, whose first mod id is printed, or the
			// exception that kept it from loading.
			ModDiscoverer.discoverMods().forEach(found -> System.out.println(found.file() != null
					? "mod file: " + found.file().getModFileInfo().getMods().get(0).getModId() : "error: " + found.ex().getMessage()));
		} else {
			Game.run(args);
		}
	}

	/** Kept apart so that the boot run, which has no mod classes, never loads it. */
	private static final class Game {
		static void run(String[] args) throws ReflectiveOperationException {
			// The second argument is optional; anything but "client" launches a dedicated server.
			boolean client = args.length > 1 && args[1].equals("client");
			switch (args[0]) {
				case "forge" -> net.minecraftforge.fml.ModLoader.launch(client ? net.minecraftforge.api.distmarker.Dist.CLIENT
						: net.minecraftforge.api.distmarker.Dist.DEDICATED_SERVER);
				case "neoforge" -> net.neoforged.fml.ModLoader.launch(client ? net.neoforged.api.distmarker.Dist.CLIENT
						: net.neoforged.api.distmarker.Dist.DEDICATED_SERVER);
				// Any first argument other than "forge" or "neoforge" goes to Fabric.
				default -> FabricLoaderImpl.INSTANCE.launch(client);
			}
			TestGame game = new TestGame();
			ServerPlayer player = game.player("Alex");
			List<BlockPos> field = new ArrayList<>();
			// x 3..5 and z 4..6 at y 64 give nine positions, all planted at age 7 below.
			for (int x = 3; x < 6; x++) {
				for (int z = 4; z < 7; z++) {
					field.add(new BlockPos(x, 64, z));
				}
			}
			game.wheat(7, field.toArray(BlockPos[]::new));
			BlockPos hivePos = new BlockPos(0, 64, 0);
			// The hive item is used on this stone's top face, so the hive goes to hivePos.
			game.level.setBlock(hivePos.below(), Blocks.STONE.defaultBlockState(), 3);
			player.setYRot(180);
			game.use(player, hivePos.below(), Direction.UP, new ItemStack(ModContent.HARVEST_HIVE_ITEM));
			game.use(player, hivePos, Direction.UP, new ItemStack(ModContent.GLASS_JAR_BEE));
			game.use(player, hivePos, Direction.UP, new ItemStack(ModContent.GLASS_JAR_BEE));
			// Time 1000 is daytime; HarvestCycleTest shows bees stay in at night.
			game.level.setDayTime(1000);
			// A server run never draws, so drawn starts true and the loop skips rendering.
			boolean drawn = !client;
			for (int tick = 0; tick < 2400; tick++) {
				game.tick(1);
				// Looked up every tick until a bee carrying cargo appears; it is drawn only once.
				WorkerBee working = game.entities(WorkerBee.class).stream().filter(WorkerBee::hasCargo).findFirst().orElse(null);
				if (!drawn && working != null) {
					drawn = true;
					draw(working);
				}
			}
			HarvestHiveBlockEntity hive = (HarvestHiveBlockEntity) game.level.getBlockEntity(hivePos);
			for (int slot = 0; slot < hive.getContainerSize(); slot++) {
				if (!hive.getItem(slot).isEmpty()) {
					System.out.println("stock slot " + slot + ": " + hive.getItem(slot).getCount() + " " + hive.getItem(slot).getHoverName().getString());
				}
			}
			System.out.println("field ages: " + field.stream().map(pos -> game.level.getBlockState(pos).getValue(CropBlock.AGE)).toList());
			System.out.println("bees in the hive: " + hive.getBeeCount() + ", out: " + game.entities(WorkerBee.class).size());
		}

		@SuppressWarnings("unchecked")
		private static void draw(WorkerBee bee) {
			// The cast fixes the renderer's entity type so submit can be called; the lookup gives
			// null when no renderer is registered.
			EntityRenderer<WorkerBee, ?> renderer = (EntityRenderer<WorkerBee, ?>) TestGame.workerBeeRenderer();
			if (renderer == null) {
				System.out.println("no renderer registered for the worker bee");
			} else {
				submit(renderer, bee);
			}
		}

		/**
		 * S ties the render state made by createRenderState to the state submit takes, which the
		 * wildcard in draw cannot express.
		 */
		private static <S extends net.minecraft.client.renderer.entity.state.EntityRenderState> void submit(EntityRenderer<WorkerBee, S> renderer, WorkerBee bee) {
			// Partial tick 0; each submitted item is printed with its display context, translation
			// and vertical scale instead of being drawn.
			renderer.submit(renderer.createRenderState(bee, 0), new PoseStack(), (pose, context, light, overlay, outline, stack) ->
					System.out.println("drawn: " + stack.getHoverName().getString() + " (" + context + ") at " + pose.last().pose().getTranslation(new org.joml.Vector3f())
							+ " scale " + pose.last().pose().getScale(new org.joml.Vector3f()).y));
		}
	}
}
