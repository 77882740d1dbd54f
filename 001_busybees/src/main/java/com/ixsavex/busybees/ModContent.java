/*
 * Builds the mod's block, items, block entity type and worker bee entity type, hands each to a
 * loader-supplied Registrar, and keeps each in a public static field. Every entry gets its
 * busybees-namespaced resource key set on its properties or builder before construction. The
 * register methods depend on one another: registerItems wraps HARVEST_HIVE in a BlockItem and
 * registerBlockEntities binds its type to HARVEST_HIVE. So registerBlocks must run before both, or
 * they capture a null block.
 */
package com.ixsavex.busybees;

import com.ixsavex.busybees.entity.WorkerBee;
import com.ixsavex.busybees.hive.HarvestHiveBlock;
import com.ixsavex.busybees.hive.HarvestHiveBlockEntity;

import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * Game content definitions, registered through a loader-supplied
 * {@link Registrar}.
 */
public final class ModContent {

    /** Harvest Hive. */
    public static Block HARVEST_HIVE;
    /**
     * Like the other content fields, this stays null until its register method assigns it.
     */
    public static Item HARVEST_HIVE_ITEM;
    /** Empty glass jar. */
    public static Item GLASS_JAR;
    /** Glass jar with a bee in it. */
    public static Item GLASS_JAR_BEE;
    public static BlockEntityType<HarvestHiveBlockEntity> HARVEST_HIVE_ENTITY;
    public static EntityType<WorkerBee> WORKER_BEE;

    /** Blocks the bees may harvest. */
    public static final TagKey<Block> HARVESTABLE =
            TagKey.create(Registries.BLOCK, BusyBees.id("harvestable"));

    /** Blocks the bees never harvest. */
    public static final TagKey<Block> NOT_HARVESTABLE =
            TagKey.create(Registries.BLOCK, BusyBees.id("not_harvestable"));

    private ModContent() {
    }

    /** Sink for an entry being registered. */
    public interface Registrar<T> {
        /**
         * Each register method calls this once per entry it builds, passing that entry's id.
         */
        void register(Identifier id, T entry);
    }

    public static void registerBlocks(Registrar<Block> registrar) {
        Identifier id = BusyBees.id("harvest_hive");
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOD)
                .instrument(NoteBlockInstrument.BASS)
                .strength(0.6F)
                .sound(SoundType.WOOD)
                .ignitedByLava();

        // The key goes onto the properties before the block is constructed, because the block
        // takes its properties at construction.
        properties.setId(ResourceKey.create(Registries.BLOCK, id));
        HARVEST_HIVE = new HarvestHiveBlock(properties);
        registrar.register(id, HARVEST_HIVE);
    }

    public static void registerItems(Registrar<Item> registrar) {
        // The hive item uses the block's description prefix for its name. Empty jars stack to 16,
        // and jars holding a bee do not stack.
        HARVEST_HIVE_ITEM = item(registrar, "harvest_hive",
                props -> new BlockItem(HARVEST_HIVE, props), new Item.Properties(), true);
        GLASS_JAR = item(registrar, "glass_jar", Item::new, new Item.Properties().stacksTo(16), false);
        GLASS_JAR_BEE = item(registrar, "glass_jar_bee", Item::new, new Item.Properties().stacksTo(1), false);
    }

    /**
     * Sets the item key on the properties, optionally switches to the block description prefix,
     * then builds the item through the factory and registers it. All property changes must happen
     * before factory.apply, since the item receives the properties there.
     */
    private static Item item(Registrar<Item> registrar, String name,
                             Function<Item.Properties, Item> factory,
                             Item.Properties properties, boolean useBlockDescription) {
        Identifier id = BusyBees.id(name);
        properties.setId(ResourceKey.create(Registries.ITEM, id));
        if (useBlockDescription) {
            properties.useBlockDescriptionPrefix();
        }
        Item item = factory.apply(properties);
        registrar.register(id, item);
        return item;
    }

    public static void registerBlockEntities(Registrar<BlockEntityType<?>> registrar) {
        // The valid-block set holds only HARVEST_HIVE, so only that block may host this block
        // entity. HARVEST_HIVE must already exist when this runs.
        HARVEST_HIVE_ENTITY = new BlockEntityType<>(HarvestHiveBlockEntity::new, Set.of(HARVEST_HIVE));
        registrar.register(BusyBees.id("harvest_hive"), HARVEST_HIVE_ENTITY);
    }

    public static void registerEntities(Registrar<EntityType<?>> registrar) {
        Identifier id = BusyBees.id("worker_bee");
        // Hitbox is 0.7 wide and 0.6 tall, and the entity is tracked for clients within 8 chunks.
        EntityType.Builder<WorkerBee> builder = EntityType.Builder
                .of(WorkerBee::new, MobCategory.CREATURE)
                .sized(0.7F, 0.6F)
                .clientTrackingRange(8);
        WORKER_BEE = builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id));
        registrar.register(id, WORKER_BEE);
    }

    /**
     * Cache for the supplier returned by workerBeeAttributes, filled on its first call.
     */
    private static AttributeSupplier workerBeeAttributes;

    /** Built once and cached. */
    public static AttributeSupplier workerBeeAttributes() {
        // Starts from vanilla bee attributes and raises the follow range to 64 blocks. Later calls
        // return this same instance.
        if (workerBeeAttributes == null) {
            workerBeeAttributes = Bee.createAttributes()
                    .add(Attributes.FOLLOW_RANGE, 64.0D)
                    .build();
        }
        return workerBeeAttributes;
    }
}
