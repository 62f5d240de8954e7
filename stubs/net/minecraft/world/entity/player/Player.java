// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** What the player would see is kept: chat lines (command feedback too) and action-bar lines. */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    private boolean usingItem;
    private boolean shiftKeyDown;
    private BlockPos sleepingPos;

    public Player(Level level, String name) { super(level, name); }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }

    public void displayClientMessage(Component message, boolean overlay) { (overlay ? actionBar : chat).add(message.getString()); }
    public void sendSystemMessage(Component message) { chat.add(message.getString()); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(slotIndex(slot)); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(slotIndex(slot), stack); }

    private int slotIndex(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.selected : slot == EquipmentSlot.OFFHAND ? 40 : 34 + slot.ordinal();
    }

    public boolean isUsingItem() { return usingItem; }
    public void startUsingItem() { usingItem = true; }
    public void stopUsingItem() { usingItem = false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isSleeping() { return sleepingPos != null; }
    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; }

    /**
     * The item appears with no throw motion or pickup delay, and an empty stack is spawned too.
     * Minecraft gives the item speed, delays its pickup and returns null for an empty stack.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }
}
