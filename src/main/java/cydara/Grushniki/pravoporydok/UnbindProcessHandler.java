package cydara.Grushniki.pravoporydok;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "pravoporydok")
public class UnbindProcessHandler {

    // Класс для хранения данных о процессе
    public static class UnbindSession {
        public final UUID targetUUID; // UUID цели (или самого игрока при самоосвобождении)
        public final boolean isSelf;  // Флаг самоосвобождения
        public int currentTicks;      // Сколько тиков прогресса уже набрано
        public final int requiredTicks; // Сколько всего тиков нужно
        public long lastInteractTick;   // Для проверки, продолжает ли игрок взаимодействие

        public UnbindSession(UUID targetUUID, boolean isSelf, int requiredTicks, long currentGameTime) {
            this.targetUUID = targetUUID;
            this.isSelf = isSelf;
            this.currentTicks = 0;
            this.requiredTicks = requiredTicks;
            this.lastInteractTick = currentGameTime;
        }
    }

    // Хранилище активных процессов
    public static final Map<UUID, UnbindSession> ACTIVE_SESSIONS = new HashMap<>();

    // === 1. ОБРАБОТКА ИНТЕРАКЦИИ С КОНКРЕТНОЙ СУЩНОСТЬЮ ===
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        // Only the main-hand event on the server is handled, so one click is not counted twice.
        if (event.getLevel().isClientSide || event.getHand() != InteractionHand.MAIN_HAND) return;

        // Если в руке привязь, не даем обрабатывать это как клик по цели
        if (player.getMainHandItem().is(Items.LEAD)) return;
        // Металлоискатель и жучок работают по связанной цели сами, без развязывания
        if (player.getMainHandItem().getItem() instanceof MetalDetectorItem || player.getMainHandItem().getItem() instanceof TrackerBugItem) return;

        if (!(event.getTarget() instanceof LivingEntity target)) return;

        // Проверяем, связана ли цель
        if (RopeEvents.BOUND_ENTITIES.containsKey(target.getUUID())) {
            ItemStack mainHand = player.getMainHandItem();
            long currentTime = player.level().getGameTime();

            // Sessions are keyed by the player's UUID, so a player runs at most one unbinding at a
            // time, on a target or on themselves.
            if (!ACTIVE_SESSIONS.containsKey(player.getUUID())) {
                // Настройка времени в зависимости от предмета
                int reqTicks = 400; // Время по умолчанию (20 секунд)
                if (mainHand.is(Items.SHEARS)) reqTicks = 100; // 5 секунд с ножницами
                else if (mainHand.getItem() instanceof SwordItem) reqTicks = 200; // 10 секунд с мечом

                // Порядок аргументов: (targetUUID, isSelf, requiredTicks, currentGameTime)
                ACTIVE_SESSIONS.put(player.getUUID(), new UnbindSession(target.getUUID(), false, reqTicks, currentTime));
                player.displayClientMessage(Component.literal("§eНачато развязывание цели..."), true);
            } else {
                // Any existing session of this player only gets its timestamp refreshed; the
                // clicked target and held item are not compared with the session's.
                ACTIVE_SESSIONS.get(player.getUUID()).lastInteractTick = currentTime;
            }
            // Cancelling happens only for bound targets; clicks on unbound entities keep their
            // vanilla behaviour.
            event.setCanceled(true); // Блокируем ванильное взаимодействие
        }
    }

    // === 2. ОБРАБОТКА САМООСВОБОЖДЕНИЯ (ПРАВЫЙ КЛИК ПРЕДМЕТОМ) ===
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.level().isClientSide || event.getHand() != InteractionHand.MAIN_HAND) return;

        if (RopeEvents.BOUND_ENTITIES.containsKey(player.getUUID())) {
            long currentTime = player.level().getGameTime();

            if (!ACTIVE_SESSIONS.containsKey(player.getUUID())) {
                ItemStack mainHand = player.getMainHandItem();

                // Время самоосвобождения в 3 раза больше стандартного
                int reqTicks = 1200;
                // These are three times the target times: 1200, 300 and 600 ticks are 60, 15 and
                // 30 seconds.
                if (mainHand.is(Items.SHEARS)) reqTicks = 300;
                else if (mainHand.getItem() instanceof SwordItem) reqTicks = 600;

                // В качестве targetUUID передаем UUID самого игрока
                ACTIVE_SESSIONS.put(player.getUUID(), new UnbindSession(player.getUUID(), true, reqTicks, currentTime));
                player.displayClientMessage(Component.literal("§eВы пытаетесь освободиться от верёвок..."), true);
            } else {
                ACTIVE_SESSIONS.get(player.getUUID()).lastInteractTick = currentTime;
            }
            event.setCanceled(true);
        }
    }

    // === 3. ОБРАБОТКА ТИКОВ (ПРОГРЕСС И ПРОВЕРКА) ===
    @SubscribeEvent
    public static void onPlayerTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide) return;

        UUID playerUUID = player.getUUID();
        if (!ACTIVE_SESSIONS.containsKey(playerUUID)) return;

        UnbindSession session = ACTIVE_SESSIONS.get(playerUUID);
        long currentTime = player.level().getGameTime();

        // Если игрок перестал взаимодействовать более 6 тиков, прерываем
        if (currentTime - session.lastInteractTick > 6) {
            // Progress is not paused: a gap of more than 6 ticks between interaction events drops
            // the session, and the next click starts again from zero.
            ACTIVE_SESSIONS.remove(playerUUID);
            return;
        }

        LivingEntity target = null;
        if (!session.isSelf) {
            // Получаем цель через серверный уровень, так как level() выдает только Level
            target = (LivingEntity) ((ServerLevel) player.level()).getEntity(session.targetUUID);

            // Проверяем: цель существует, жива, всё ещё привязана и находится рядом
            if (target == null || !target.isAlive() || !RopeEvents.BOUND_ENTITIES.containsKey(target.getUUID()) || player.distanceTo(target) > 3.5) {
                ACTIVE_SESSIONS.remove(playerUUID);
                return;
            }

            // Проверяем, смотрит ли игрок ТОЧНО на цель
            Vec3 lookVec = player.getLookAngle().normalize();
            Vec3 toTarget = target.getEyePosition().subtract(player.getEyePosition()).normalize();
            double dot = lookVec.dot(toTarget);
            // 0.8 — это примерно 37 градусов погрешности
            if (dot < 0.8) {
                ACTIVE_SESSIONS.remove(playerUUID);
                return;
            }
        } else {
            // Проверка самоосвобождения: если уже развязан — удаляем сессию
            if (!RopeEvents.BOUND_ENTITIES.containsKey(playerUUID)) {
                // The session is dropped as soon as the player is no longer in BOUND_ENTITIES,
                // whatever released them.
                ACTIVE_SESSIONS.remove(playerUUID);
                return;
            }
        }

        // Идем дальше, увеличиваем прогресс
        session.currentTicks++;

        // Выводим HUD прогресса
        int percent = Math.min(100, (int) (((float) session.currentTicks / session.requiredTicks) * 100));
        String title = session.isSelf ? "§eСаморазвязывание: §a" : "§eРазвязывание цели: §a";
        // Example: 50 of 200 ticks gives 25%; the percentage is capped at 100.
        player.displayClientMessage(Component.literal(title + percent + "% " + getProgressBar(percent)), true);

        // Проверка на завершение процесса
        if (session.currentTicks >= session.requiredTicks) {
            if (session.isSelf) {
                RopeEvents.unbindEntity(player);
                player.displayClientMessage(Component.literal("§aВы успешно освободились от верёвок!"), true);
            } else {
                // For a non-self session target is always set here, because the checks above
                // return when it is null.
                if (target != null) {
                    RopeEvents.unbindEntity(target);
                    player.displayClientMessage(Component.literal("§aЦель §e" + target.getName().getString() + " §aуспешно развязана!"), true);
                }
            }
            // The session is removed on completion, so the next click starts a new one.
            ACTIVE_SESSIONS.remove(playerUUID);
        }
    }

    // Вспомогательный метод для полоски загрузки
    private static String getProgressBar(int percent) {
        int totalBars = 10;
        // Example: 25% gives round(2.5) = 3 filled bars; 4% gives round(0.4) = 0, so the whole bar
        // is gray.
        int filledBars = (int) Math.round((percent / 100.0) * totalBars);
        StringBuilder bar = new StringBuilder("§a[");
        for (int i = 0; i < totalBars; i++) {
            // At 100% filledBars is 10, which i never reaches, so the bar stays entirely green.
            if (i == filledBars) bar.append("§7"); // Меняем цвет на серый, когда дошли до "пустой" части
            bar.append("█");
        }
        bar.append("§a]");
        return bar.toString();
    }
}
