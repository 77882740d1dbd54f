// Stand-in for Minecraft's ItemStack: an item, a count and wear.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
	private static final Codec<Item> ITEM = Codec.STRING.comapFlatMap(text -> {
		Identifier id = Identifier.tryParse(text);
		Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
		return item != null && item != Items.AIR ? DataResult.success(item) : DataResult.error(() -> "Unknown item: " + text);
	}, item -> String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
	/**
	 * Reads only id and count, with no 1 to 99 limit on count and no components, unlike Minecraft.
	 */
	public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ITEM.fieldOf("id").forGetter(ItemStack::getItem),
			Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)).apply(instance, ItemStack::new));

	@Nullable
	private final Item item;
	private int count;
	private int damage;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(@Nullable ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void grow(int amount) { count += amount; }
	public void shrink(int amount) { count -= amount; }
	public boolean is(Item other) { return getItem() == other; }
	public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
	public int getDamageValue() { return damage; }
	public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

	public ItemStack split(int amount) {
		ItemStack split = copyWithCount(Math.min(amount, getCount()));
		shrink(split.getCount());
		return split;
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int amount) {
		if (isEmpty()) {
			return EMPTY;
		}
		ItemStack copy = new ItemStack(item, amount);
		copy.damage = damage;
		return copy;
	}

	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// Ignores Unbreaking, which in Minecraft can skip the wear.
		if (getItem().getMaxDamage() <= 0 || entity instanceof Player player && player.getAbilities().instabuild) {
			return;
		}
		damage += amount;
		if (damage >= getItem().getMaxDamage()) {
			shrink(1);
			damage = 0;
		}
	}

	/**
	 * Compares only item and damage, whereas Minecraft compares all data components.
	 */
	public static boolean isSameItemSameComponents(ItemStack left, ItemStack right) {
		return left.getItem() == right.getItem() && left.damage == right.damage;
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
