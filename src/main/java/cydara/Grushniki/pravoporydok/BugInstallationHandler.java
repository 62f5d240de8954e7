/*
 * Drives two tick counters around tracker bugs, sharing TrackerBugItem.BUGGED_ENTITIES.
 * startInstallation fills both install maps for an installer and sets progress to zero. Each
 * server player tick then adds one to progress. At 100 it stores the target in BUGGED_ENTITIES
 * with 48000 ticks, consumes a bug outside creative mode, and clears both entries. Separately,
 * every entity tick counts a bugged entity's remaining ticks down until its entry is removed.
 */
package cydara.Grushniki.pravoporydok;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "pravoporydok")
public class BugInstallationHandler {
    /**
     * Installer UUID to target UUID; any key here must also be in INSTALL_PROGRESS, because the
     * tick handler unboxes that value.
     */
    public static final Map<UUID, UUID> INSTALL_TARGETS = new HashMap<>();
    public static final Map<UUID, Integer> INSTALL_PROGRESS = new HashMap<>();

    public static void startInstallation(Player installer, LivingEntity target) {
        // Calling again for the same installer overwrites the target and restarts progress at
        // zero.
        INSTALL_TARGETS.put(installer.getUUID(), target.getUUID());
        INSTALL_PROGRESS.put(installer.getUUID(), 0);
    }

    /**
     * A bug runs down by one tick per server tick of its carrier, and its entry goes at 0.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onEntityTick(net.neoforged.neoforge.event.tick.EntityTickEvent.Pre event) {
        UUID uuid = event.getEntity().getUUID();
        if (TrackerBugItem.BUGGED_ENTITIES.containsKey(uuid) && !event.getEntity().level().isClientSide) {
            int ticks = TrackerBugItem.BUGGED_ENTITIES.get(uuid) - 1;
            if (ticks > 0) {
                TrackerBugItem.BUGGED_ENTITIES.put(uuid, ticks);
            } else {
                TrackerBugItem.BUGGED_ENTITIES.remove(uuid);
            }
        }
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        Player installer = event.getEntity();
        UUID installerUUID = installer.getUUID();

        if (INSTALL_TARGETS.containsKey(installerUUID) && !installer.level().isClientSide) {
            // Progress is stored before completion is checked, so the first tick after
            // startInstallation records 1.
            int progress = INSTALL_PROGRESS.get(installerUUID) + 1;
            int maxTime = 100; // 5 сек (5*20=100 тиков)

            // Example: progress 37 of 100 shows 37%.
            int percent = (int) ((progress / (float) maxTime) * 100);
            installer.displayClientMessage(Component.literal("§eУстановка жучка: " + percent + "%"), true);

            // 100 ticks is 5 seconds. A bug is removed at completion, and only outside creative.
            if (progress >= maxTime) {
                UUID targetUUID = INSTALL_TARGETS.get(installerUUID);
                // Putting an already bugged target resets its remaining time to the full 48000
                // ticks.
                TrackerBugItem.BUGGED_ENTITIES.put(targetUUID, 48000); // 48000 тиков = 40 мин
                installer.displayClientMessage(Component.literal("§aЖучок успешно установлен!"), true);
                if (!installer.getAbilities().instabuild) {
                    RopeEvents.useUpCarried(installer, TrackerBugItem.class);
                }
                INSTALL_TARGETS.remove(installerUUID);
                INSTALL_PROGRESS.remove(installerUUID);
            } else {
                INSTALL_PROGRESS.put(installerUUID, progress);
            }
        }
    }
}
