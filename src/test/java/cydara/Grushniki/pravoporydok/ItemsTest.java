/*
 * Drives each mod item through player actions on the host world. It covers the baton's stun and
 * wear, the metal detector on restrained targets, bugs placed on bound or sleeping targets,
 * compass pairing, scanning, cooldown and reset, the bug running down, and the timed bug install.
 * Results are read from the static state maps, dropped item entities, a stack's custom data and
 * action-bar text.
 */
package cydara.Grushniki.pravoporydok;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;

class ItemsTest extends HostTest {

    /**
     * Lists the item type of every ItemEntity in the world, in the order the world returns them.
     * The detector tests compare this list with what should have dropped.
     */
    private List<Item> dropped() {
        return level.getAllEntities().stream().filter(ItemEntity.class::isInstance)
                .map(entity -> ((ItemEntity) entity).getItem().getItem()).toList();
    }

    private CompoundTag data(ItemStack stack) {
        return stack.get(DataComponents.CUSTOM_DATA).copyTag();
    }

    @Test
    void batonStunsForTenSecondsAndWears() {
        ItemStack baton = hold(admin, ModItems.STUN_BATON.get(), 1);
        admin.attack(zombie);
        // One hit stuns for 200 ticks, and weakness runs for the same length.
        assertEquals(200, RopeEvents.STUNNED_ENTITIES.get(zombie.getUUID()));
        assertEquals(200, zombie.getEffect(net.minecraft.world.effect.MobEffects.WEAKNESS).getDuration());
        assertEquals(1, baton.getDamageValue());
        assertTrue(last(admin.actionBar).contains("Зомби"));

        // The stun still holds after 200 ticks and ends on tick 201.
        tick(200);
        assertTrue(RopeEvents.isRestrained(zombie.getUUID()));
        tick(1);
        assertFalse(RopeEvents.isRestrained(zombie.getUUID()));
    }

    @Test
    void metalDetectorTakesOneMetalItemPerSlotFromABoundPlayer() {
        // Steve holds 3 ingots, 2 leads and an iron helmet. The leads are not taken, and each slot
        // with metal loses one item, so one ingot and the helmet drop.
        steve.getInventory().setItem(3, new ItemStack(Items.IRON_INGOT, 3));
        steve.getInventory().setItem(4, new ItemStack(Items.LEAD, 2));
        steve.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        run(admin, "cop bind Steve");
        hold(admin, ModItems.METAL_DETECTOR.get(), 1);

        admin.interactOn(steve);
        // The expected list puts the ingot before the helmet.
        assertEquals(List.of(Items.IRON_INGOT, Items.IRON_HELMET), dropped());
        assertEquals(2, steve.getInventory().getItem(3).getCount());
        assertEquals(2, steve.getInventory().getItem(4).getCount());
        assertTrue(last(admin.actionBar).contains("извлёк"));
        // Clicking the bound Steve with the detector must not also start an unbinding session.
        assertFalse(UnbindProcessHandler.ACTIVE_SESSIONS.containsKey(admin.getUUID()));
    }

    @Test
    void metalDetectorRefusesFreeTargetsAndSearchesMobEquipment() {
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        hold(admin, ModItems.METAL_DETECTOR.get(), 1);
        // An unrestrained zombie is refused and nothing drops.
        admin.interactOn(zombie);
        assertTrue(last(admin.actionBar).contains("только оглушённую или связанную"));
        assertTrue(dropped().isEmpty());

        // @e also stuns Admin, so he is freed again before he clicks.
        run(admin, "cop stun 5 @e");
        run(admin, "cop unbind Admin");
        admin.interactOn(steve);
        // Steve carries no metal. The zombie's main-hand sword is then found, dropped and removed
        // from its hand.
        assertTrue(last(admin.actionBar).contains("не найдено"));
        admin.interactOn(zombie);
        assertEquals(List.of(Items.IRON_SWORD), dropped());
        assertTrue(zombie.getMainHandItem().isEmpty());
    }

    @Test
    void trackerBugBugsABoundTargetAndASleeper() {
        ItemStack bugs = hold(admin, ModItems.TRACKER_BUG.get(), 3);
        run(admin, "cop bind Steve");
        // One bug on the bound Steve gives 48000 ticks and uses one item from the stack.
        admin.interactOn(steve);
        assertEquals(48000, TrackerBugItem.BUGGED_ENTITIES.get(steve.getUUID()));
        assertEquals(2, bugs.getCount());

        // Builds a two-block bed with its head at z 4 and foot at z 5. The sleeper lies on the
        // head, and clicking either half finds him.
        BlockPos head = new BlockPos(5, 0, 4), foot = new BlockPos(5, 0, 5);
        level.setBlockAndUpdate(head, Blocks.RED_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD));
        level.setBlockAndUpdate(foot, Blocks.RED_BED.defaultBlockState());
        // An empty bed uses no bug: three successful placements are what empty the 3-bug stack.
        admin.useItemOn(foot);
        assertEquals("На этой кровати никто не спит!", last(admin.actionBar));
        ServerPlayer sleeper = spawn(new ServerPlayer(level, "Alex", 0), 5, 0, 4);
        sleeper.startSleeping(head);
        admin.useItemOn(foot);
        assertTrue(TrackerBugItem.BUGGED_ENTITIES.containsKey(sleeper.getUUID()));
        // Removes the entry so that the head click is seen to add a new one.
        TrackerBugItem.BUGGED_ENTITIES.remove(sleeper.getUUID());
        admin.useItemOn(head);
        assertTrue(TrackerBugItem.BUGGED_ENTITIES.containsKey(sleeper.getUUID()));
        assertTrue(bugs.isEmpty());
    }

    @Test
    void compassPairsABugAndScansItsTarget() {
        ItemStack compass = hold(admin, ModItems.TRACKING_COMPASS.get(), 1);
        ItemStack plainBug = new ItemStack(ModItems.TRACKER_BUG.get(), 1);
        admin.setItemInHand(InteractionHand.OFF_HAND, plainBug);
        // Using the compass with a plain bug in the off hand uses up that bug. It puts a bug
        // carrying the compass's FrequencyID into slot 1, because the compass occupies slot 0.
        admin.useItem();
        assertTrue(plainBug.isEmpty());
        ItemStack pairedBug = admin.getInventory().getItem(1);
        assertEquals(data(compass).getUUID("FrequencyID"), data(pairedBug).getUUID("FrequencyID"));

        // Places the paired bug on the zombie from slot 1, then goes back to the compass.
        admin.getInventory().selected = 1;
        admin.interactOn(zombie);
        admin.getInventory().selected = 0;
        // This passes the 2400-tick cooldown that started at pairing.
        tick(2400);
        admin.useItem();
        assertEquals("[Трекер] Координаты цели обновлены!", last(admin.actionBar));
        // The zombie stands at z 2.
        assertEquals(2, data(compass).getInt("LastZ"));
        // After 20 more ticks the tooltip shows the stored target, and CurrentGameTime equals the
        // world time, so the stack's data is refreshed as ticks pass.
        tick(20);
        List<String> tooltip = compass.getTooltipLines();
        assertTrue(tooltip.contains("§fКоординаты цели: §eX: 0 Y: 0 Z: 2"));
        assertTrue(tooltip.contains("§fИзмерение: §aОбычный мир"));
        assertTrue(tooltip.stream().anyMatch(line -> line.startsWith("§7Откат сканера")));
        assertEquals(level.getGameTime(), data(compass).getLong("CurrentGameTime"));
    }

    @Test
    void compassCooldownNoSignalAndReset() {
        ItemStack compass = hold(admin, ModItems.TRACKING_COMPASS.get(), 1);
        admin.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.TRACKER_BUG.get(), 1));
        admin.useItem();
        // 1000 ticks into the 2400-tick cooldown, (2400 − 1000) / 20 = 70 s remain.
        tick(1000);
        admin.useItem();
        assertEquals("Сканер перезаряжается! До следующего пеленга: 70 сек.", last(admin.actionBar));

        // At 2400 ticks the scan runs, but the paired bug was never placed, so no signal is found
        // and LastScanTime stays 0.
        tick(1400);
        admin.useItem();
        assertTrue(last(admin.actionBar).contains("Сигнал не найден"));
        assertEquals(0L, data(compass).getLong("LastScanTime"));
        assertTrue(compass.getTooltipLines().contains("§7Сигнал: §cОЖИДАНИЕ УСТАНОВКИ ЖУЧКА"));

        // Using it while sneaking removes all of the compass's custom data.
        admin.setShiftKeyDown(true);
        admin.useItem();
        assertFalse(compass.has(DataComponents.CUSTOM_DATA));
    }

    @Test
    void bugRunsDownUntilTheSignalIsGone() {
        run(admin, "cop bug attach Steve");
        run(admin, "cop bug give_compass Steve");
        ItemStack compass = admin.getMainHandItem();
        // After 12000 ticks, (48000 − 12000) / 48000 = 75% charge is left.
        tick(12000);
        assertTrue(compass.getTooltipLines().stream().anyMatch(line -> line.startsWith("§7Заряд жучка") && line.endsWith("75%")));

        // 36000 more ticks make 48000, so the entry is gone and the compass waits for a bug again.
        tick(36000);
        assertFalse(TrackerBugItem.BUGGED_ENTITIES.containsKey(steve.getUUID()));
        admin.useItem();
        assertTrue(last(admin.actionBar).contains("Сигнал не найден"));
        assertTrue(compass.getTooltipLines().contains("§7Сигнал: §cОЖИДАНИЕ УСТАНОВКИ ЖУЧКА"));
    }

    @Test
    void timedInstallBugsTheTargetAfterFiveSeconds() {
        ItemStack bugs = hold(admin, ModItems.TRACKER_BUG.get(), 3);
        // Starts the install directly, then switches to a baton in slot 1. The install still
        // finishes and takes a bug from slot 0, not the baton.
        BugInstallationHandler.startInstallation(admin, steve);
        ItemStack baton = new ItemStack(ModItems.STUN_BATON.get(), 1);
        admin.getInventory().setItem(1, baton);
        admin.getInventory().selected = 1;
        // After 99 of 100 ticks the bar shows 99% and no bug is placed yet. The 100th tick, at 5
        // s, places it.
        tick(99);
        assertEquals("Установка жучка: 99%", last(admin.actionBar));
        assertFalse(TrackerBugItem.BUGGED_ENTITIES.containsKey(steve.getUUID()));
        tick(1);
        // At least 47999 allows for the new timer having already counted down one tick.
        assertTrue(TrackerBugItem.BUGGED_ENTITIES.get(steve.getUUID()) >= 47999);
        assertEquals(2, bugs.getCount());
        assertEquals(1, baton.getCount());
    }
}
