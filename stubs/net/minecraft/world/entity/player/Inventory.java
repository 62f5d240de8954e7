// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Slots 0-35 are the main inventory, 36-39 armour from feet to head, 40 the off hand. */
public class Inventory {
    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /** Puts the stack into the first empty main slot; false when there is none. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < 36; slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack;
                return true;
            }
        }
        return false;
    }
}
