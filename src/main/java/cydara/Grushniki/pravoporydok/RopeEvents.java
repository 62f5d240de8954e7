package cydara.Grushniki.pravoporydok;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * All restraint state lives in these static UUID-keyed maps, held only in memory. Integer values
 * are remaining ticks, decremented once per entity tick.
 */
@EventBusSubscriber(modid = "pravoporydok")
public class RopeEvents {
    public static final Map<UUID, Integer> STUNNED_ENTITIES = new HashMap<>();
    /**
     * bindEntity starts each binding at 24000 ticks, which is 1200 s or 20 minutes.
     */
    public static final Map<UUID, Integer> BOUND_ENTITIES = new HashMap<>();
    public static final Map<UUID, Integer> BINDING_PROGRESS = new HashMap<>();
    /**
     * Holds players who must release right-click before any interaction counts. The entry is
     * dropped on the first tick they are not using an item.
     */
    public static final Map<UUID, Boolean> REQUIRE_RELEASE_RIGHT_CLICK = new HashMap<>();
    // Ключ: UUID связанной цели, Значение: UUID полицейского, который держит привязь
    public static final Map<UUID, UUID> LEASHED_ENTITIES = new HashMap<>();

    /**
     * A binding replaces a stun. A later stun can still be added on top, and both maps then hold
     * the entity.
     */
    public static void bindEntity(LivingEntity entity) {
        BOUND_ENTITIES.put(entity.getUUID(), 24000);
        STUNNED_ENTITIES.remove(entity.getUUID());
    }

    /**
     * Serves both /cop stun and the stun baton.
     */
    public static void stunEntity(LivingEntity target, int ticks) {
        // Даем эффекты на всё время оглушения
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 255, false, true, true));
        // Both effects last exactly as many ticks as the stun timer stored below, so they
        // expire together with it.
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ticks, 255, false, true, true));
        target.setPose(Pose.SWIMMING);

        // Добавляем в мап оглушённых, чтобы RopeEvents обездвиживал цель
        STUNNED_ENTITIES.put(target.getUUID(), ticks);
    }

    /**
     * Uses up one of the given item after a timed action: the one in the main hand, or the first
     * one in the inventory if the player switched slots meanwhile. Nothing else is touched.
     */
    public static void useUpCarried(Player player, Class<? extends Item> type) {
        ItemStack stack = player.getMainHandItem();
        for (int i = 0; !type.isInstance(stack.getItem()) && i < player.getInventory().getContainerSize(); i++) {
            stack = player.getInventory().getItem(i);
        }
        if (type.isInstance(stack.getItem())) {
            stack.shrink(1);
        }
    }

    /**
     * Clears the binding, stun and leash together, so the entity ends fully free.
     */
    public static void unbindEntity(LivingEntity entity) {
        BOUND_ENTITIES.remove(entity.getUUID());
        STUNNED_ENTITIES.remove(entity.getUUID());

        // Снимаем и поводок, если он был
        if (LEASHED_ENTITIES.containsKey(entity.getUUID())) {
            LEASHED_ENTITIES.remove(entity.getUUID());
        }
    }

    public static boolean isRestrained(UUID uuid) {
        return STUNNED_ENTITIES.containsKey(uuid) || BOUND_ENTITIES.containsKey(uuid);
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        // Client copies of entities tick too, in single player in the same process, so only the
        // server side counts the timers.
        if (event.getEntity().level().isClientSide) return;
        // ==== МЕХАНИЧЕСКАЯ ЗАЩИТА ОТ ПРОКЛИКА ====
        if (event.getEntity() instanceof Player player) {
            if (!player.isUsingItem() && REQUIRE_RELEASE_RIGHT_CLICK.containsKey(player.getUUID())) {
                clearRightClickProtection(player);
            }
        }
        // ===========================================

        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        UUID uuid = entity.getUUID();

        // Stun is checked first. While an entity is both stunned and bound, the bind timer pauses
        // and no leash pulling happens.
        if (STUNNED_ENTITIES.containsKey(uuid)) {
            int timer = STUNNED_ENTITIES.get(uuid);
            // A timer reaching 0 is removed on the following tick. For example, 200 ticks gives
            // 200 immobilized ticks before the removal tick.
            if (timer > 0) {
                STUNNED_ENTITIES.put(uuid, timer - 1);
                applyImmobilization(entity);
            } else {
                STUNNED_ENTITIES.remove(uuid);
                if (entity instanceof Player player) {
                    player.displayClientMessage(Component.literal("§aДействие оглушения закончилось."), true);
                }
            }
        } else if (BOUND_ENTITIES.containsKey(uuid)) {
            int timer = BOUND_ENTITIES.get(uuid);
            if (timer > 0) {
                BOUND_ENTITIES.put(uuid, timer - 1);

                // ==== ЛОГИКА КВЕСТОВОГО ПОВОДКА ====
                if (LEASHED_ENTITIES.containsKey(uuid)) {
                    UUID leashedByUUID = LEASHED_ENTITIES.get(uuid);
                    // The lookup covers only the target's own level. A holder in another dimension
                    // is treated as gone, and the leash is dropped.
                    Player leashedBy = entity.level().getPlayerByUUID(leashedByUUID);

                    if (leashedBy != null && leashedBy.isAlive()) {
                        double distance = entity.distanceTo(leashedBy);

                        // Если расстояние больше 10 блоков — поводок рвётся
                        if (distance > 10.0) {
                            LEASHED_ENTITIES.remove(uuid);
                            // The lead item is dropped at the target's position when the leash
                            // breaks.
                            entity.level().addFreshEntity(new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.LEAD)));
                            leashedBy.displayClientMessage(Component.literal("§cПоводок порвался!"), true);
                            applyImmobilization(entity);
                        }
                        // Если расстояние больше 2 блоков — принудительно тащим цель
                        else if (distance > 2.0) {
                            Vec3 diff = leashedBy.position().subtract(entity.position());
                            // normalize() includes the vertical part, so horizontal pull shrinks
                            // with height difference. For diff (3, 4, 0), motion is (0.6, 0.8, 0),
                            // giving an x speed of 0.6 * 0.35 = 0.21.
                            Vec3 motion = diff.normalize();

                            // Pulling applies only between 2 and 10 blocks. Closer than that, the
                            // target is simply held in place.
                            double speed = 0.35; // Скорость передвижения на поводке
                            double motionY = entity.getDeltaMovement().y; // Текущая скорость по вертикали (гравитация)

                            // ЛОГИКА ПОДЪЕМА:
                            if (diff.y > 0.5) {
                                // Если игрок больше чем на 0.5 блока выше цели — эмулируем прыжок вверх
                                motionY = Math.min(0.42, diff.y * 0.25);
                            } else if (entity.horizontalCollision) {
                                // Если упёрся в стену — подкидываем как со ступеньки
                                motionY = 0.42;
                            }

                            entity.setDeltaMovement(motion.x * speed, motionY, motion.z * speed);
                            entity.fallDistance = 0.0F; // Обнуляем дистанцию падения, чтобы не было урона
                            entity.hurtMarked = true; // Заставляем сервер отправить пакет движения клиенту
                        } else {
                            // Игрок рядом — ведем себя как обычный связанный
                            applyImmobilization(entity);
                        }
                    } else {
                        // Игрок отключился/умер
                        LEASHED_ENTITIES.remove(uuid);
                        applyImmobilization(entity);
                    }
                } else {
                    // Обычная статичная связка
                    applyImmobilization(entity);
                }
            } else {
                unbindEntity(entity);
                if (entity instanceof Player player) player.displayClientMessage(Component.literal("§aВерёвки ослабли и спали с вас."), true);
            }
        }
    }

    /**
     * Only horizontal motion is zeroed, so restrained entities still fall. Mob navigation is
     * stopped so the AI cannot re-path on the next tick.
     */
    private static void applyImmobilization(LivingEntity entity) {
        Vec3 currentVec = entity.getDeltaMovement();

        // Гасим горизонтальное движение, вертикальное оставляем
        entity.setDeltaMovement(0.0, currentVec.y, 0.0);

        if (entity instanceof Mob mob) {
            mob.getNavigation().stop();
        }
        // Просим сервер обновить физ параметры сущности для клиента
        entity.hurtMarked = true;
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (isRestrained(event.getPlayer().getUUID())) {
            event.setCanceled(true);
            event.getPlayer().displayClientMessage(Component.literal("§cВы связаны/оглушены и не можете взаимодействовать с миром!"), true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (isRestrained(player.getUUID()) || REQUIRE_RELEASE_RIGHT_CLICK.getOrDefault(player.getUUID(), false)) {
            event.setCanceled(true);
        }
    }

    // Поводок на связанной цели; связанным и оглушённым запрещаем ПКМ по сущностям
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLeashInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();

        if (event.getLevel().isClientSide) return;

        // Сначала проверяем не тыкаем ли полицейский Поводком по связанной сущности
        // The event fires once per hand. Handling only the main hand keeps one click from
        // attaching and then removing the leash; the restraint check below covers both hands.
        if (event.getHand() == InteractionHand.MAIN_HAND && event.getTarget() instanceof LivingEntity target && BOUND_ENTITIES.containsKey(target.getUUID())) {
            ItemStack stack = player.getMainHandItem();
            if (stack.is(Items.LEAD)) {
                // Only an unleashed target can be leashed, and only the holder can remove the
                // leash. Any other lead click still cancels the interaction and does nothing.
                if (!LEASHED_ENTITIES.containsKey(target.getUUID())) {
                    // Привязываем
                    LEASHED_ENTITIES.put(target.getUUID(), player.getUUID());
                    // Creative players keep their lead when attaching, but still receive one back
                    // when detaching.
                    if (!player.getAbilities().instabuild) stack.shrink(1);
                    player.displayClientMessage(Component.literal("§aВы привязали §e" + target.getName().getString() + " §aк поводку."), true);
                } else if (LEASHED_ENTITIES.get(target.getUUID()).equals(player.getUUID())) {
                    // Отвязываем
                    LEASHED_ENTITIES.remove(target.getUUID());
                    player.getInventory().add(new ItemStack(Items.LEAD));
                    player.displayClientMessage(Component.literal("§eВы сняли поводок."), true);
                }
                event.setCanceled(true); // Блокируем стандартное взаимодействие
                return;
            }
        }

        if (isRestrained(player.getUUID()) || REQUIRE_RELEASE_RIGHT_CLICK.getOrDefault(player.getUUID(), false)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();

        // Связанным разрешается использовать предметы
        if (BOUND_ENTITIES.containsKey(player.getUUID())) return;

        if (isRestrained(player.getUUID()) || REQUIRE_RELEASE_RIGHT_CLICK.getOrDefault(player.getUUID(), false)) {
            event.setCanceled(true);
        }
    }

    public static void triggerRightClickProtection(Player player) {
        REQUIRE_RELEASE_RIGHT_CLICK.put(player.getUUID(), true);
    }

    public static void clearRightClickProtection(Player player) {
        REQUIRE_RELEASE_RIGHT_CLICK.remove(player.getUUID());
    }
}
