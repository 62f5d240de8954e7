// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, "Предмет");
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    /** Nobody picks items up in the stand-in, so the delay has nothing to hold back. */
    public void setPickUpDelay(int ticks) { }
}
