/*
 * Pairs with a TrackerBugItem and, once that bug is installed, reports where its target was at the
 * last scan. Pairing writes a fresh random FrequencyID into the custom data of both the compass
 * and one bug. Scanning resolves that ID through TrackerBugItem.FREQUENCY_TO_ENTITY and
 * BUGGED_ENTITIES, then stores the target's block position and dimension back on the compass. All
 * per-compass state lives in the stack's CUSTOM_DATA tag. LastScanTime drives a 2400-tick
 * cooldown, and inventoryTick copies the game time into the tag so the tooltip can draw that
 * cooldown from the stack alone.
 */
package cydara.Grushniki.pravoporydok;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class TrackingCompassItem extends Item {
    public TrackingCompassItem(Properties properties) {
        // Limited to one per stack, so each compass carries its own frequency and scan data.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack compass = player.getItemInHand(hand);

        // Only a compass in the main hand reacts; use from the off hand passes.
        if (hand == InteractionHand.MAIN_HAND) {
            // Sneak-use clears the frequency and scan data from the compass. The
            // FREQUENCY_TO_ENTITY entry for the old frequency stays in place.
            if (player.isShiftKeyDown() && compass.has(DataComponents.CUSTOM_DATA)) {
                if (!level.isClientSide) {
                    compass.remove(DataComponents.CUSTOM_DATA);
                    player.displayClientMessage(Component.literal("§aНастройки Трекера сброшены."), true);
                }
                return InteractionResultHolder.sidedSuccess(compass, level.isClientSide());
            }

            // Pairing needs a bug in the off hand. Each pairing makes a new random frequency and
            // overwrites any earlier compass data, so bugs paired before no longer match this
            // compass.
            ItemStack offhandStack = player.getOffhandItem();
            if (offhandStack.getItem() instanceof TrackerBugItem) {
                if (!level.isClientSide) {
                    UUID frequencyID = UUID.randomUUID();
                    CompoundTag compassTag = new CompoundTag();
                    compassTag.putUUID("FrequencyID", frequencyID);
                    // With LastScanTime at 0, the first scan goes through once game time reaches
                    // 2400, which means at once in any world older than two minutes.
                    compassTag.putLong("LastScanTime", 0L);
                    compass.set(DataComponents.CUSTOM_DATA, CustomData.of(compassTag));

                    // Only one bug is split off and tagged; the rest of the off-hand stack stays
                    // unpaired.
                    ItemStack singleBug = new ItemStack(offhandStack.getItem(), 1);
                    CompoundTag bugTag = new CompoundTag();
                    bugTag.putUUID("FrequencyID", frequencyID);
                    singleBug.set(DataComponents.CUSTOM_DATA, CustomData.of(bugTag));
                    singleBug.set(DataComponents.ITEM_NAME, Component.literal("§bНастроенный микро-жучок"));

                    offhandStack.shrink(1);
                    // If the inventory cannot take the tagged bug, it is dropped into the world
                    // instead.
                    if (!player.getInventory().add(singleBug)) {
                        player.drop(singleBug, false);
                    }
                    player.displayClientMessage(Component.literal("§aЖучок и Трекер успешно сопряжены!"), true);
                }
                return InteractionResultHolder.sidedSuccess(compass, level.isClientSide());
            }

            if (compass.has(DataComponents.CUSTOM_DATA)) {
                if (!level.isClientSide) {
                    CustomData customData = compass.get(DataComponents.CUSTOM_DATA);
                    if (customData != null && customData.copyTag().contains("FrequencyID")) {
                        CompoundTag tag = customData.copyTag();
                        UUID frequencyID = tag.getUUID("FrequencyID");
                        UUID targetUUID = TrackerBugItem.FREQUENCY_TO_ENTITY.get(frequencyID);

                        long currentTime = level.getGameTime();
                        long lastScan = tag.getLong("LastScanTime");
                        // Gives the ticks remaining. With LastScanTime 1000 and game time 2000,
                        // cdLeft is 3400 - 2000 = 1400, shown as 1400 / 20 = 70 seconds.
                        long cdLeft = (lastScan + 2400L) - currentTime;

                        if (cdLeft > 0) {
                            long secLeft = cdLeft / 20L;
                            player.displayClientMessage(Component.literal("§cСканер перезаряжается! До следующего пеленга: §e" + secLeft + " сек."), true);
                            return InteractionResultHolder.fail(compass);
                        }

                        // The target must be linked to this frequency and must also still have an
                        // entry in BUGGED_ENTITIES.
                        if (targetUUID != null && TrackerBugItem.BUGGED_ENTITIES.containsKey(targetUUID)) {
                            // The entity is looked up in the holder's own ServerLevel.
                            Entity target = ((ServerLevel) level).getEntity(targetUUID);
                            if (target != null && target.isAlive()) {
                                tag.putInt("LastX", target.getBlockX());
                                tag.putInt("LastY", target.getBlockY());
                                tag.putInt("LastZ", target.getBlockZ());

                                // Only the path of the dimension id is kept, for example
                                // overworld, which formatDimension later turns into a display
                                // name.
                                String dimensionKey = target.level().dimension().location().getPath();
                                tag.putString("LastDim", dimensionKey);

                                // The cooldown restarts only after a successful fix. A missed
                                // signal leaves LastScanTime unchanged, so the player can retry at
                                // once.
                                tag.putLong("LastScanTime", currentTime);
                                compass.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                                player.displayClientMessage(Component.literal("§a[Трекер] Координаты цели обновлены!"), true);
                                return InteractionResultHolder.sidedSuccess(compass, level.isClientSide());
                            }
                        }
                        player.displayClientMessage(Component.literal("§c[Трекер] Сигнал не найден! Возможно, жучок не установлен или разряжен."), true);
                    }
                }
                // Both the client side and a server-side search that found nothing end here as
                // success, since any message has already been sent.
                return InteractionResultHolder.sidedSuccess(compass, level.isClientSide());
            }
        }
        return InteractionResultHolder.pass(compass);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean isSelected) {
        // Runs once every 20 ticks on the server, so the stored time can lag the real time by up
        // to 19 ticks.
        if (!level.isClientSide && level.getGameTime() % 20L == 0L) {
            if (stack.has(DataComponents.CUSTOM_DATA)) {
                CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
                if (customData != null) {
                    CompoundTag tag = customData.copyTag();
                    // Сохраняем игровое время в stack, чтобы шкала кулдауна работала в тултипе
                    tag.putLong("CurrentGameTime", level.getGameTime());
                    stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                }
            }
        }
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Because inventoryTick rewrites the data component every second, a data change alone must
        // not replay the equip animation; only moving to another slot does.
        return slotChanged;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Reads only the stack tag and the shared static maps; the time used comes from the
        // CurrentGameTime value written by inventoryTick.
        if (stack.has(DataComponents.CUSTOM_DATA)) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null && customData.copyTag().contains("FrequencyID")) {
                CompoundTag tag = customData.copyTag();
                UUID frequencyID = tag.getUUID("FrequencyID");
                UUID targetUUID = TrackerBugItem.FREQUENCY_TO_ENTITY.get(frequencyID);

                long lastScan = tag.getLong("LastScanTime");
                // Without a stored time, the current time is set to exactly the end of the
                // cooldown, so cdLeft is 0 and the scanner shows as ready.
                long currentTime = tag.contains("CurrentGameTime") ? tag.getLong("CurrentGameTime") : (lastScan + 2400L);
                long maxCD = 2400L;
                long cdLeft = Math.max(0, (lastScan + maxCD) - currentTime);
                // Share of the cooldown already elapsed: cdLeft of 1200 out of 2400 gives 50.
                int cdPercent = (int) (((float) (maxCD - cdLeft) / maxCD) * 100);

                if (targetUUID != null && TrackerBugItem.BUGGED_ENTITIES.containsKey(targetUUID)) {
                    int ticksLeft = TrackerBugItem.BUGGED_ENTITIES.get(targetUUID);
                    // Remaining charge as a truncated share of 48000 ticks: 12000 ticks gives 25.
                    int percent = (int) ((ticksLeft / 48000.0F) * 100);

                    tooltipComponents.add(Component.literal("§7Сигнал: §aАКТИВЕН"));
                    tooltipComponents.add(Component.literal("§7Заряд жучка: " + getProgressBar(percent) + " §e" + percent + "%"));

                    // Coordinates appear only after at least one successful scan has stored LastX.
                    if (tag.contains("LastX")) {
                        int x = tag.getInt("LastX");
                        int y = tag.getInt("LastY");
                        int z = tag.getInt("LastZ");
                        String dim = tag.contains("LastDim") ? formatDimension(tag.getString("LastDim")) : "§7Неизвестно";

                        tooltipComponents.add(Component.literal("§fИзмерение: " + dim));
                        tooltipComponents.add(Component.literal("§fКоординаты цели: §eX: " + x + " Y: " + y + " Z: " + z));
                    } else {
                        tooltipComponents.add(Component.literal("§eНажмите ПКМ для запроса пеленга."));
                    }
                } else {
                    tooltipComponents.add(Component.literal("§7Сигнал: §cОЖИДАНИЕ УСТАНОВКИ ЖУЧКА"));
                }

                if (cdLeft > 0) {
                    // Seconds are truncated by integer division, so 30 ticks left shows as 1s.
                    tooltipComponents.add(Component.literal("§7Откат сканера: " + getProgressBar(cdPercent) + " §c" + (cdLeft / 20L) + "с"));
                } else {
                    tooltipComponents.add(Component.literal("§7Сканер: §aГОТОВ К ИСПОЛЬЗОВАНИЮ"));
                }

                tooltipComponents.add(Component.literal(""));
                tooltipComponents.add(Component.literal("§8[ПКМ] Запросить пеленг (раз в 2 мин)"));
                tooltipComponents.add(Component.literal("§8[Shift + ПКМ] Сбросить частоту"));
                return;
            }
        }
        tooltipComponents.add(Component.literal("§7Возьмите жучок в левую руку и нажмите ПКМ для привязки."));
    }

    /**
     * Maps the three vanilla dimension paths to names; any other path is shown unchanged in
     * yellow.
     */
    private String formatDimension(String dimKey) {
        return switch (dimKey) {
            case "overworld" -> "§aОбычный мир";
            case "the_nether" -> "§cНижний мир (Незер)";
            case "the_end" -> "§dЭнд";
            default -> "§e" + dimKey;
        };
    }

    /**
     * Draws ten blocks, green up to filledBars and grey after that. A percent of 45 gives 4.5,
     * which rounds to 5, so five blocks are green and five are grey; at 100 the grey code is never
     * inserted.
     */
    private String getProgressBar(int percent) {
        int totalBars = 10;
        int filledBars = (int) Math.round((percent / 100.0) * totalBars);

        StringBuilder bar = new StringBuilder("§a[");
        for (int i = 0; i < totalBars; i++) {
            // The grey colour code is inserted once, before the first unfilled block, and applies
            // to every block after it.
            if (i == filledBars) {
                bar.append("§7");
            }
            bar.append("█");
        }
        bar.append("§a]");
        return bar.toString();
    }
}
