// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** An emptied stack reads as air, whatever it held. */
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return count; }
    public void shrink(int amount) { count -= amount; }
    public int getMaxStackSize() { return item.maxStackSize; }
    public int getMaxDamage() { return item.maxDamage; }
    public int getDamageValue() { return damage; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int amount) {
        ItemStack part = copy();
        part.count = Math.min(amount, count);
        shrink(part.count);
        return part;
    }

    /** Creative players wear nothing out; a stack whose damage reaches its durability breaks. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (entity instanceof Player player && player.getAbilities().instabuild) return;
        damage += amount;
        // No damageable check here, unlike Minecraft, which skips stacks without durability; so a
        // stack whose maximum damage is zero loses one item on any hurt.
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    /**
     * Only components set on this stack count here, unlike Minecraft, where a stack also reads its
     * item's default components.
     */
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> void set(DataComponentType<? super T> type, T value) { components.put(type, value); }
    public void remove(DataComponentType<?> type) { components.remove(type); }

    /** The lines a client shows under the item's name. */
    public List<String> getTooltipLines() {
        List<Component> lines = new ArrayList<>();
        getItem().appendHoverText(this, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }
}
