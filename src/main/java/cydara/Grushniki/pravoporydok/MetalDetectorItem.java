/*
 * Lets a player search an entity restricted by RopeEvents, meaning stunned or bound, and pull out
 * iron, gold, chainmail and copper items. Server side only: player targets have every inventory
 * slot scanned, and other entities have each equipment slot scanned. From each matching stack it
 * removes one item and drops it as an item entity at the target. The player then gets a message
 * saying whether anything was found. Restraint is checked first, and unrestrained targets fail
 * without any search.
 */
package cydara.Grushniki.pravoporydok;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

public class MetalDetectorItem extends Item {
    public MetalDetectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!player.level().isClientSide) {
            // A target counts as restrained if its UUID is in either the bound or the stunned map.
            boolean isRestrained = RopeEvents.BOUND_ENTITIES.containsKey(target.getUUID()) || RopeEvents.STUNNED_ENTITIES.containsKey(target.getUUID());
            if (!isRestrained) {
                player.displayClientMessage(Component.literal("§cОбыскивать можно только оглушённую или связанную цель!"), true);
                return InteractionResult.FAIL;
            }

            boolean foundMetal = false;

            if (target instanceof Player targetPlayer) {
                // Covers every slot of the player's inventory container, not just the hotbar.
                for (int i = 0; i < targetPlayer.getInventory().getContainerSize(); i++) {
                    ItemStack itemInSlot = targetPlayer.getInventory().getItem(i);
                    if (!itemInSlot.isEmpty() && isMetallicItem(itemInSlot)) {
                        // split(1) takes a single item out of the slot's stack, so a stack of 5
                        // ingots keeps 4 and each use removes one per matching slot.
                        ItemStack dropStack = itemInSlot.split(1);
                        spawnDroppedItem(targetPlayer, dropStack);
                        foundMetal = true;
                    }
                }
            } else {
                // Non-player entities have no inventory to scan, so only their equipped hand and
                // armour slots are checked.
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    ItemStack equipped = target.getItemBySlot(slot);
                    if (!equipped.isEmpty() && isMetallicItem(equipped)) {
                        ItemStack dropStack = equipped.split(1);
                        spawnDroppedItem(target, dropStack);
                        foundMetal = true;
                    }
                }
            }

            if (foundMetal) {
                player.displayClientMessage(Component.literal("§aМеталлодетектор обнаружил и извлёк металлические предметы!"), true);
            } else {
                player.displayClientMessage(Component.literal("§eУ цели не найдено металлических предметов."), true);
            }
            // SUCCESS is returned even when nothing was found, as long as the target was
            // restrained.
            return InteractionResult.SUCCESS;
        }
        // The client returns PASS without checks; all results come from the server branch.
        return InteractionResult.PASS;
    }

    /**
     * Matches by item identity against a fixed list, so stack components such as enchantments
     * don't matter and any unlisted item is never taken.
     */
    private boolean isMetallicItem(ItemStack stack) {
        Item item = stack.getItem();
        return item == Items.IRON_INGOT || item == Items.RAW_IRON || item == Items.IRON_BLOCK ||
               item == Items.IRON_SWORD || item == Items.IRON_PICKAXE || item == Items.IRON_AXE || 
               item == Items.IRON_SHOVEL || item == Items.IRON_HOE || item == Items.IRON_HELMET ||
               item == Items.IRON_CHESTPLATE || item == Items.IRON_LEGGINGS || item == Items.IRON_BOOTS ||
               item == Items.GOLD_INGOT || item == Items.RAW_GOLD || item == Items.GOLD_BLOCK ||
               item == Items.GOLDEN_SWORD || item == Items.GOLDEN_PICKAXE || item == Items.GOLDEN_AXE ||
               item == Items.GOLDEN_HELMET || item == Items.GOLDEN_CHESTPLATE || item == Items.GOLDEN_LEGGINGS || 
               item == Items.GOLDEN_BOOTS || item == Items.CHAINMAIL_HELMET || item == Items.CHAINMAIL_CHESTPLATE ||
               item == Items.CHAINMAIL_LEGGINGS || item == Items.CHAINMAIL_BOOTS || item == Items.COPPER_INGOT ||
               item == Items.RAW_COPPER || item == Items.COPPER_BLOCK;
    }

    private void spawnDroppedItem(LivingEntity entity, ItemStack dropStack) {
        // Spawns half a block above the entity's feet, in the entity's own level.
        net.minecraft.world.entity.item.ItemEntity itemEntity = new net.minecraft.world.entity.item.ItemEntity(entity.level(), entity.getX(), entity.getY() + 0.5, entity.getZ(), dropStack);
        // A 20-tick pickup delay, one second, before the item can be picked up.
        itemEntity.setPickUpDelay(20);
        entity.level().addFreshEntity(itemEntity);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.literal("§7Устройство для обнаружения и изъятия"));
        tooltipComponents.add(Component.literal("§7металлических предметов у существ."));
        tooltipComponents.add(Component.literal(""));
        tooltipComponents.add(Component.literal("§eПКМ по оглушённой/связанной цели: изъять металл."));
    }
}
