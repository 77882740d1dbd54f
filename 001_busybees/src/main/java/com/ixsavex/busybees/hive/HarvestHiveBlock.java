package com.ixsavex.busybees.hive;

import com.mojang.serialization.MapCodec;
import com.ixsavex.busybees.Compat;
import com.ixsavex.busybees.ModContent;
import com.ixsavex.busybees.crop.CropFilter;
import com.ixsavex.busybees.crop.CropHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The harvest hive: a horizontally facing block with an {@code OPEN} state, backed by a
 * {@link HarvestHiveBlockEntity} that houses the worker bees.
 *
 * <p>Empty-handed right-click opens the inventory. Right-clicking with a bee in a glass jar adds a bee; shears
 * clear the crop focus; any other non-block item or crop block item is added to the crop focus, or opens the
 * inventory when it can't be added. Other block items are passed through. Breaking the hive drops a bee jar
 * per bee inside.
 */
public class HarvestHiveBlock extends BaseEntityBlock {

    private static final MapCodec<HarvestHiveBlock> CODEC = simpleCodec(HarvestHiveBlock::new);

    public HarvestHiveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts closed. Facing takes the state definition's first value until placement sets it.
        registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.OPEN, false));
    }

    @Override
    protected MapCodec<HarvestHiveBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HorizontalDirectionalBlock.FACING, BlockStateProperties.OPEN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The hive faces back toward the placing player.
        return defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HarvestHiveBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The hive ticks only on the server.
        return level.isClientSide() ? null : createTickerHelper(type, ModContent.HARVEST_HIVE_ENTITY, HarvestHiveBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        openStorage(level, pos, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A false result hands an empty hand on as TRY_WITH_EMPTY_HAND, which opens the stock, and
        // passes a non-crop block item through, so it is placed as usual.
        return useItem(stack, level, pos, player, hand) ? InteractionResult.SUCCESS
                : stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : InteractionResult.PASS;
    }

    /**
     * Handles a right-click with an item: a bee jar adds a bee, shears clear the crop focus, any other item is
     * added to the crop focus or, failing that, opens the inventory. Returns whether the click was consumed;
     * an empty hand or a non-crop block item is not.
     */
    private static boolean useItem(ItemStack stack, Level level, BlockPos pos, Player player, InteractionHand hand) {
        // Crop block items go on to the focus handling; any other block item, or an empty hand,
        // leaves the click unconsumed.
        if (stack.isEmpty() || (stack.getItem() instanceof BlockItem bi && !CropHelper.isCrop(bi.getBlock().defaultBlockState()))) {
            return false; // nothing held, or a block item that isn't a crop
        }
        // On the client nothing changes here, but true is still returned below.
        if (level instanceof ServerLevel serverLevel && level.getBlockEntity(pos) instanceof HarvestHiveBlockEntity hive) {
            if (stack.is(ModContent.GLASS_JAR_BEE)) {
                addBee(serverLevel, pos, player, hand, hive);
            } else if (stack.getItem() instanceof ShearsItem) {
                // The shears are damaged and the sound played only when the focus actually
                // changed.
                if (hive.clearCropFilter()) {
                    Compat.damageItem(stack, player, hand);
                    level.playSound(null, pos, SoundEvents.BEEHIVE_SHEAR, SoundSource.BLOCKS, 1f, 1f);
                    showFocus(serverLevel, player, hive);
                }
            } else if (hive.addToCropFilter(stack.getItem())) {
                level.playSound(null, pos, SoundEvents.BEEHIVE_WORK, SoundSource.BLOCKS, 1f, 1f);
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, 6, 0.3, 0.1, 0.3, 0f);
                showFocus(serverLevel, player, hive);
            } else {
                player.openMenu(hive);
            }
        }
        // Consumed on the client too, so the click doesn't fall through.
        return true;
    }

    /** Empty-handed right-click: open the inventory. */
    private static void openStorage(Level level, BlockPos pos, Player player) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof HarvestHiveBlockEntity hive) {
            player.openMenu(hive);
        }
    }

    /**
     * Shows the current crop focus as an overlay message ("focus cleared" when empty), listing each focused
     * item by the name {@link CropFilter#shownAs} gives it, without duplicates.
     */
    private static void showFocus(ServerLevel level, Player player, HarvestHiveBlockEntity hive) {
        // Overlay messages go only to server-side players.
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }

        if (hive.getCropFilter().isEmpty()) {
            Compat.showOverlay(sp, Component.translatable("message.busybees.focus_cleared").withStyle(ChatFormatting.WHITE));
            return;
        }

        // Insertion order keeps names in focus order, and focus items shown as the same item are
        // listed once.
        Set<Item> shown = new LinkedHashSet<>();
        for (Item focus : hive.getCropFilter()) {
            shown.add(CropFilter.shownAs(level, focus));
        }
        MutableComponent names = Component.empty();
        for (Item item : shown) {
            // There is no separator before the first name, since names starts with no siblings.
            if (!names.getSiblings().isEmpty()) {
                names.append(Component.literal(", "));
            }
            names.append(new ItemStack(item).getHoverName().copy().withStyle(ChatFormatting.GOLD));
        }

        Compat.showOverlay(sp, Component.translatable("message.busybees.focusing", names).withStyle(ChatFormatting.WHITE));
    }

    /** Plays a refusal sound to the player. */
    private static void refuse(Player player, BlockPos pos) {
        if (player instanceof ServerPlayer sp) {
            Compat.playSound(sp, SoundEvents.DISPENSER_FAIL, pos, 1f, 1.2f);
        }
    }

    /**
     * Adds the held bee to the hive, or refuses when the hive won't take it. The first player to add a bee
     * becomes the owner if none is set; the jar is emptied unless in creative mode.
     */
    private static void addBee(ServerLevel level, BlockPos pos, Player player, InteractionHand hand, HarvestHiveBlockEntity hive) {
        // On refusal the jar stays in hand and the owner is left unchanged.
        if (!hive.addNewBee()) {
            refuse(player, pos);
            return;
        }
        // Set only after a successful add, and it never replaces an existing owner.
        hive.setOwnerIfUnset(player.getUUID());
        level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 1f, 1f);
        level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
        // In creative mode the bee jar stays in hand.
        if (!player.getAbilities().instabuild) {
            player.setItemInHand(hand, new ItemStack(ModContent.GLASS_JAR));
        }
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.getDrops(state, params);
        // One bee jar drops per bee. The count guard avoids copying the list when the hive is
        // empty.
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof HarvestHiveBlockEntity hive && hive.getBeeCount() > 0) {
            drops = new ArrayList<>(drops); // lists from getDrops may be immutable; mutate a copy
            for (int i = 0; i < hive.getBeeCount(); i++) {
                drops.add(new ItemStack(ModContent.GLASS_JAR_BEE));
            }
        }
        return drops;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(HorizontalDirectionalBlock.FACING, rotation.rotate(state.getValue(HorizontalDirectionalBlock.FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is done as the rotation that mirrors the current facing.
        return state.rotate(mirror.getRotation(state.getValue(HorizontalDirectionalBlock.FACING)));
    }
}
