// Stand-in for Minecraft's BlockBehaviour: the overridable behaviour of a block.
package net.minecraft.world.level.block.state;

import com.google.gson.JsonElement;
import com.mojang.serialization.MapCodec;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import stubs.launch.Resources;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
		return MapCodec.unit(() -> factory.apply(Properties.of()));
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
										  InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) {
		// Blocks without collision get a half-height box here; vanilla's default shape is a full
		// cube.
		return properties.hasCollision ? Shapes.block() : Shapes.box(0, 0, 0, 1, 0.5, 1);
	}

	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
		return properties.hasCollision ? getShape(state, level, pos) : Shapes.empty();
	}

	protected boolean canSurvive(BlockState state, BlockGetter level, BlockPos pos) {
		return true;
	}

	protected ItemStack getCloneItemStack(BlockGetter level, BlockPos pos, BlockState state, boolean includeData) {
		return new ItemStack(((Block) this).asItem());
	}

	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state;
	}

	protected BlockState mirror(BlockState state, Mirror mirror) {
		return state;
	}

	protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		Identifier id = BuiltInRegistries.BLOCK.getKey((Block) this);
		List<URL> tables = id == null ? List.of()
				: Resources.all("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
		if (tables.isEmpty()) {
			return Blocks.vanillaDrops(state, params.getLevel().getRandom());
		}
		List<ItemStack> drops = new ArrayList<>();
		// Every named entry of every pool adds one item; the table's conditions, counts, weights
		// and functions are ignored, unlike vanilla loot evaluation.
		for (JsonElement pool : Resources.json(tables.get(0)).getAsJsonObject().getAsJsonArray("pools")) {
			for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
				BuiltInRegistries.ITEM.getOptional(Identifier.parse(entry.getAsJsonObject().get("name").getAsString()))
						.ifPresent(item -> drops.add(new ItemStack(item)));
			}
		}
		return drops;
	}

	public static class Properties {
		ResourceKey<Block> id;
		boolean hasCollision = true;

		public static Properties of() {
			return new Properties();
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		public Properties noCollision() {
			hasCollision = false;
			return this;
		}

		/**
		 * These settings are accepted and dropped; none of them affects this stub.
		 */
		public Properties mapColor(MapColor color) { return this; }
		public Properties instrument(NoteBlockInstrument instrument) { return this; }
		public Properties strength(float strength) { return this; }
		public Properties sound(SoundType sound) { return this; }
		public Properties ignitedByLava() { return this; }

		public String descriptionId() {
			return "block." + id.location().getNamespace() + "." + id.location().getPath();
		}

		public static ResourceKey<Block> key(String name) {
			return ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
		}
	}
}
