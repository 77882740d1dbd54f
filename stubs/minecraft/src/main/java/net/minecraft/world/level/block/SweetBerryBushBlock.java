// Stand-in for Minecraft's SweetBerryBushBlock: pops its berries when clicked ripe, and catches entities inside.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class SweetBerryBushBlock extends Block {
	public static final int MAX_AGE = 3;
	public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

	public SweetBerryBushBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		int age = state.getValue(AGE);
		if (age <= 1) {
			return InteractionResult.PASS;
		}
		popResource(level, pos, new ItemStack(Items.SWEET_BERRIES, 1 + level.getRandom().nextInt(2) + (age == 3 ? 1 : 0)));
		// No pick sound or game event is sent here, unlike vanilla.
		level.setBlock(pos, state.setValue(AGE, 1), UPDATE_CLIENTS);
		return InteractionResult.SUCCESS;
	}

	public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
		// Any entity is slowed and any living one hurt at age above 0, with none of vanilla's
		// exemptions for foxes, bees or entities that are not moving.
		entity.makeStuckInBlock(state, new Vec3(0.8, 0.75, 0.8));
		if (level instanceof ServerLevel server && entity instanceof LivingEntity living && state.getValue(AGE) > 0) {
			living.hurtServer(server, level.damageSources().sweetBerryBush(), 1.0F);
		}
	}
}
