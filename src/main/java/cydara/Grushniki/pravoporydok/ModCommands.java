/*
 * Builds the /cop command tree, with /po as an alias, and turns each subcommand into changes to
 * the shared static maps in RopeEvents and TrackerBugItem. Stun, bind and unbind set or clear the
 * timers that RopeEvents.onEntityTick counts down on the server. Bug attach and give_compass fill
 * the tracker maps, and status only reads the stun and bind maps. Each handler keeps only living
 * targets and returns how many it handled as the command result; the compass handler returns 1 or
 * 0. The forms without targets act on the caller's own entity.
 */
package cydara.Grushniki.pravoporydok;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class ModCommands {

    /**
     * Must run while the dispatcher is being built. The requires check on the root node hides and
     * refuses the whole tree for any source below permission level 2.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Brigadier runs the executes on the deepest node the input reached, so /cop stun, /cop
        // stun 30 and /cop stun 30 @e each reach a different lambda. The parser limits seconds to
        // 1..300, so the stun lasts between 20 and 6000 ticks.
        LiteralArgumentBuilder<CommandSourceStack> copCommand = Commands.literal("cop")
                .requires(source -> source.hasPermission(2)) // Требуем право OP (уровень 2)

                /*
                 * ==========================================
                 * Команда /cop stun [seconds] [targets]
                 * ==========================================
                 */
                .then(Commands.literal("stun")
                        // Если написали просто /cop stun — оглушить себя на 10 сек
                        .executes(ctx -> stunEntities(ctx.getSource(), Collections.singleton(ctx.getSource().getEntity()), 10))

                        // Если указали время: /cop stun [seconds]
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 300))
                                .executes(ctx -> stunEntities(ctx.getSource(), Collections.singleton(ctx.getSource().getEntity()), IntegerArgumentType.getInteger(ctx, "seconds")))

                                // Если указали цели: /cop stun [seconds] [targets]
                                .then(Commands.argument("targets", net.minecraft.commands.arguments.EntityArgument.entities())
                                        .executes(ctx -> stunEntities(ctx.getSource(), net.minecraft.commands.arguments.EntityArgument.getEntities(ctx, "targets"), IntegerArgumentType.getInteger(ctx, "seconds")))
                                )
                        )
                )

                /*
                 * ==========================================
                 * Команда /cop bind [targets]
                 * ==========================================
                 */
                .then(Commands.literal("bind")
                        // Если написали просто /cop bind — привязать себя
                        .executes(ctx -> bindEntities(ctx.getSource(), Collections.singleton(ctx.getSource().getEntity())))

                        // Если указали целей: /cop bind [targets]
                        .then(Commands.argument("targets", net.minecraft.commands.arguments.EntityArgument.entities())
                                .executes(ctx -> bindEntities(ctx.getSource(), net.minecraft.commands.arguments.EntityArgument.getEntities(ctx, "targets")))
                        )
                )

                /*
                 * ==========================================
                 * Команда /cop unbind [targets]
                 * ==========================================
                 */
                .then(Commands.literal("unbind")
                        // Если написали просто /cop unbind — отвязать себя
                        .executes(ctx -> unbindEntities(ctx.getSource(), Collections.singleton(ctx.getSource().getEntity())))

                        // Если указали целей: /cop unbind [targets]
                        .then(Commands.argument("targets", net.minecraft.commands.arguments.EntityArgument.entities())
                                .executes(ctx -> unbindEntities(ctx.getSource(), net.minecraft.commands.arguments.EntityArgument.getEntities(ctx, "targets")))
                        )
                )

                .then(Commands.literal("bug")
                        .then(Commands.literal("attach")
                                .then(Commands.argument("targets", net.minecraft.commands.arguments.EntityArgument.entities())
                                        .executes(ctx -> attachBug(ctx.getSource(), net.minecraft.commands.arguments.EntityArgument.getEntities(ctx, "targets")))
                                )
                        )
                        .then(Commands.literal("give_compass")
                                .then(Commands.argument("target", net.minecraft.commands.arguments.EntityArgument.entity())
                                        .executes(ctx -> giveTrackingCompass(ctx.getSource(), net.minecraft.commands.arguments.EntityArgument.getEntity(ctx, "target")))
                                )
                        )
                )

                .then(Commands.literal("status")
                        .executes(ctx -> checkStatus(ctx.getSource(), Collections.singleton(ctx.getSource().getEntity())))
                        .then(Commands.argument("targets", net.minecraft.commands.arguments.EntityArgument.entities())
                                .executes(ctx -> checkStatus(ctx.getSource(), net.minecraft.commands.arguments.EntityArgument.getEntities(ctx, "targets")))
                        )
                );

        // register returns the built /cop node. The /po literal redirects to it, so /po accepts
        // the same subcommands, behind the same OP level 2 check.
        dispatcher.register(copCommand);
        dispatcher.register(Commands.literal("po").requires(source -> source.hasPermission(2)).redirect(dispatcher.register(copCommand)));
    }

    /**
     * Converts seconds to ticks at 20 a second: 30 seconds gives 600 ticks. RopeEvents.stunEntity
     * uses that value both as the effect duration and as the countdown in STUNNED_ENTITIES.
     * Non-living entities fail the instanceof check and are not counted. So does the null entity
     * that a console caller supplies for the no-target form.
     */
    private static int stunEntities(CommandSourceStack source, Collection<? extends Entity> targets, int seconds) {
        int ticks = seconds * 20;
        int count = 0;

        for (Entity entity : targets) {
            if (entity instanceof LivingEntity target) {
                RopeEvents.stunEntity(target, ticks);
                count++;
            }
        }

        // Copied into a final local because the message lambda cannot capture count, which the
        // loop reassigns.
        final int finalCount = count;
        // The true flag also sends the message to other operators and to the server log.
        source.sendSuccess(() -> Component.literal("§aОглушено целей: " + finalCount + " на " + seconds + " сек."), true);
        return count;
    }

    /**
     * RopeEvents.bindEntity sets a 24000-tick timer, 20 minutes at 20 ticks a second, and clears
     * any stun, so a stunned target becomes bound instead. Binding an already bound target
     * restarts the full timer.
     */
    private static int bindEntities(CommandSourceStack source, Collection<? extends Entity> targets) {
        int count = 0;
        for (Entity entity : targets) {
            if (entity instanceof LivingEntity target) {
                RopeEvents.bindEntity(target);
                count++;
            }
        }
        final int finalCount = count;
        source.sendSuccess(() -> Component.literal("§aСвязано целей: " + finalCount), true);
        return count;
    }

    private static int unbindEntities(CommandSourceStack source, Collection<? extends Entity> targets) {
        int count = 0;
        for (Entity entity : targets) {
            if (entity instanceof LivingEntity target) {
                // Clears the bound timer, the stun timer and any leash entry. On the next server
                // tick the entity is in neither map, so it is no longer immobilized.
                RopeEvents.unbindEntity(target);
                // Снимаем также возможное оглушение
                RopeEvents.STUNNED_ENTITIES.remove(target.getUUID());
                count++;
            }
        }
        int finalCount = count;
        source.sendSuccess(() -> Component.literal("§aОсвобождено целей: " + finalCount), true);
        return count;
    }

    /**
     * Map.put overwrites, so attaching to an already bugged entity resets its timer to the full
     * 48000 ticks rather than adding a second bug.
     */
    private static int attachBug(CommandSourceStack source, Collection<? extends Entity> targets) {
        int count = 0;
        for (Entity entity : targets) {
            if (entity instanceof LivingEntity living) {
                // Вешаем жучок с таймером по умолчанию 40 минут (48000 тиков)
                TrackerBugItem.BUGGED_ENTITIES.put(living.getUUID(), 48000);
                count++;
            }
        }
        int finalCount = count;
        source.sendSuccess(() -> Component.literal("§aЖучок повешен на целей: " + finalCount), true);
        return count;
    }

    /**
     * Works only when the caller is a player and the target is living. From the console, or for a
     * non-living target, it returns 0 and sends no message.
     */
    private static int giveTrackingCompass(CommandSourceStack source, Entity target) {
        if (source.getEntity() instanceof ServerPlayer admin && target instanceof LivingEntity living) {
            ItemStack compass = new ItemStack(ModItems.TRACKING_COMPASS.get());

            // Записываем UUID цели в данные предмета
            CompoundTag tag = new CompoundTag();
            tag.putUUID("TargetUUID", living.getUUID());
            // Свежая частота, как при сопряжении с жучком: по ней компас и находит цель
            UUID frequencyID = UUID.randomUUID();
            tag.putUUID("FrequencyID", frequencyID);
            // Each call registers a new frequency, so several compasses for one target each keep
            // their own entry in FREQUENCY_TO_ENTITY.
            TrackerBugItem.FREQUENCY_TO_ENTITY.put(frequencyID, living.getUUID());
            // The name is stored as a plain string when the compass is made, so it does not follow
            // later renames of the target.
            tag.putString("TargetName", living.getName().getString());
            compass.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

            // Даем компасу красивое имя
            compass.set(DataComponents.ITEM_NAME, Component.literal("§bТрекер: §e" + living.getName().getString()));

            admin.getInventory().add(compass);
            source.sendSuccess(() -> Component.literal("§aВыдан трекер для отслеживания сущности §e" + living.getName().getString()), true);
            return 1;
        }
        return 0;
    }

    /**
     * Reads the two maps separately, so a target can show as stunned and bound at once, because
     * stunEntity does not clear the bind. The false flag keeps these lines to the caller alone.
     * The return value is the number of living targets reported.
     */
    private static int checkStatus(CommandSourceStack source, Collection<? extends Entity> targets) {
        int count = 0;
        for (Entity entity : targets) {
            if (entity instanceof LivingEntity living) {
                boolean isTied = RopeEvents.BOUND_ENTITIES.containsKey(living.getUUID());
                boolean isStunned = RopeEvents.STUNNED_ENTITIES.containsKey(living.getUUID());
                String name = living.getName().getString();

                // Формируем красивую строчку со статусом
                String statusLine = (isStunned ? "§c[ОГЛУШЁН] " : "§a[ОБЫЧНЫЙ] ") +
                        (isTied ? "§c[СВЯЗАН]" : "§a[СВОБОДЕН]");

                source.sendSuccess(() -> Component.literal("§eСтатус §f" + name + "§e: " + statusLine), false);
                count++;
            }
        }
        return count;
    }
}
