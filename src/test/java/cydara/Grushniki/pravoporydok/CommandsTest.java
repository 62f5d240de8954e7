/*
 * Checks mod loading and the /cop command tree against a fresh host server for each test. It
 * covers item and subscriber registration, stun, bind, unbind, bug attach and give_compass,
 * status, and the /po alias. Commands go through HostTest.run. Results are read from the returned
 * count, from the chat and action-bar lines the players received, and from the static maps that
 * RopeEvents and TrackerBugItem key by entity UUID.
 */
package cydara.Grushniki.pravoporydok;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

class CommandsTest extends HostTest {

    @Test
    void loadRegistersItemsAndSubscribers() {
        IEventBus modBus = BusBuilder.builder().build();
        // The list returned here is compared below with the five expected subscriber classes.
        List<Class<?>> subscribers = ModLoader.constructMods(modBus);
        // Until RegisterEvent is posted the item holder is not bound, so get throws; items exist
        // only after that post.
        assertThrows(IllegalStateException.class, ModItems.TRACKING_COMPASS::get);
        modBus.post(new RegisterEvent());

        assertInstanceOf(StunBatonItem.class, ModItems.STUN_BATON.get());
        // 250 is the baton's durability, and the stack sizes of 16 and 1 below are the limits each
        // item was registered with.
        assertEquals(250, new ItemStack(ModItems.STUN_BATON.get()).getMaxDamage());
        assertEquals(16, new ItemStack(ModItems.BINDING_ROPE.get()).getMaxStackSize());
        assertEquals(1, new ItemStack(ModItems.METAL_DETECTOR.get()).getMaxStackSize());
        assertEquals(16, new ItemStack(ModItems.TRACKER_BUG.get()).getMaxStackSize());
        assertEquals(1, new ItemStack(ModItems.TRACKING_COMPASS.get()).getMaxStackSize());
        // Set.copyOf drops order and duplicates, so only which classes subscribed is checked.
        assertEquals(Set.of(CommandRegisterEvent.class, BugInstallationHandler.class, RopeEvents.class,
                UnbindProcessHandler.class, BindingRopeItem.class), Set.copyOf(subscribers));
    }

    @Test
    void stunGivesEffectsPoseAndTimer() {
        // 5 s × 20 ticks = 100, which is both the slowness duration and the STUNNED_ENTITIES
        // timer. Amplifier 255 is used for slowness and weakness alike.
        assertEquals(1, run(admin, "cop stun 5 Steve"));
        MobEffectInstance slowness = steve.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        assertEquals(100, slowness.getDuration());
        assertEquals(255, slowness.getAmplifier());
        assertEquals(255, steve.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertEquals(Pose.SWIMMING, steve.getPose());
        assertEquals(100, RopeEvents.STUNNED_ENTITIES.get(steve.getUUID()));
        assertEquals("Оглушено целей: 1 на 5 сек.", last(admin.chat));
        // Ticking a client-side copy of Steve with the same UUID leaves his timer at 100, so the
        // stun countdown does not run on a client tick.
        Player clientSteve = new Player(new Level(true), "Steve");
        clientSteve.setUUID(steve.getUUID());
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(clientSteve));
        assertEquals(100, RopeEvents.STUNNED_ENTITIES.get(steve.getUUID()));

        // With no arguments the command stuns the sender for 10 s, so Admin's own timer is 200
        // ticks.
        run(admin, "cop stun");
        assertEquals(200, RopeEvents.STUNNED_ENTITIES.get(admin.getUUID()));
    }

    @Test
    void stunRefusesBadSecondsAndNonOperators() {
        // 0 and 301 both fall outside the accepted seconds. The error text comes from the minimum
        // check in IntegerArgumentType.
        assertEquals(0, run(admin, "cop stun 0 Steve"));
        assertTrue(last(admin.chat).contains("не меньше 1"));
        assertEquals(0, run(admin, "cop stun 301 Steve"));
        // Steve was spawned with level 0, so the command is refused and returns 0.
        assertEquals(0, run(steve, "cop stun 5 Admin"));
        // Through /po the refused node is reported as an unknown word, and that error reaches
        // Steve's chat.
        assertEquals(0, run(steve, "po stun 5 Admin"));
        assertTrue(last(steve.chat).startsWith("Неизвестная команда"));
        assertFalse(RopeEvents.isRestrained(steve.getUUID()) || RopeEvents.isRestrained(admin.getUUID()));
    }

    @Test
    void bindCountsLivingTargetsAndClearsStun() {
        // The dropped lead adds a non-living entity to @e. The count of 3 is Admin, Steve and the
        // zombie.
        spawn(new ItemEntity(level, 0, 0, 0, new ItemStack(Items.LEAD)), 1, 0, 1);
        run(admin, "cop stun 5 @e");
        assertEquals(3, run(admin, "cop bind @e"));
        assertEquals("Связано целей: 3", last(admin.chat));
        // Binding sets a 24000-tick timer and removes the stun entry.
        assertEquals(24000, RopeEvents.BOUND_ENTITIES.get(zombie.getUUID()));
        assertFalse(RopeEvents.STUNNED_ENTITIES.containsKey(zombie.getUUID()));
    }

    @Test
    void unbindClearsBindingStunAndLead() {
        // Steve is bound, leashed to Admin and stunned first, so unbind has to clear all three.
        run(admin, "cop bind Steve");
        hold(admin, Items.LEAD, 1);
        admin.interactOn(steve);
        run(admin, "cop stun 5 Steve");

        assertEquals(1, run(admin, "cop unbind Steve"));
        assertEquals("Освобождено целей: 1", last(admin.chat));
        assertFalse(RopeEvents.isRestrained(steve.getUUID()));
        assertFalse(RopeEvents.LEASHED_ENTITIES.containsKey(steve.getUUID()));
    }

    @Test
    void bugAttachBugsTargets() {
        assertEquals(1, run(admin, "cop bug attach Steve"));
        assertEquals("Жучок повешен на целей: 1", last(admin.chat));
        // Attaching a bug gives a timer of 48000 ticks.
        assertEquals(48000, TrackerBugItem.BUGGED_ENTITIES.get(steve.getUUID()));
    }

    @Test
    void giveCompassTracksTheTargetAndNeedsAPlayer() {
        // A source with no entity gets 0, because the compass has to go into a player's hand.
        assertEquals(0, server.getCommands().performPrefixedCommand(new CommandSourceStack(level, null, 4), "cop bug give_compass Steve"));
        run(admin, "cop bug attach Steve");
        assertEquals(1, run(admin, "cop bug give_compass Steve"));
        ItemStack compass = admin.getMainHandItem();
        // Colour codes are stripped from the name before comparing, as last does.
        assertEquals("Трекер: Steve", compass.get(DataComponents.ITEM_NAME).getString().replaceAll("§.", ""));

        // Waits out the scanner cooldown. ItemsTest shows 70 s still left after 1000 ticks, which
        // makes the cooldown 2400 ticks.
        tick(2400);
        admin.useItem();
        assertEquals("[Трекер] Координаты цели обновлены!", last(admin.actionBar));
        CompoundTag tag = compass.get(DataComponents.CUSTOM_DATA).copyTag();
        // Steve stands at x 2, so the scan stores LastX 2 and the overworld.
        assertEquals(2, tag.getInt("LastX"));
        assertEquals("overworld", tag.getString("LastDim"));
    }

    @Test
    void statusGoesToTheSenderOnly() {
        // The officer also receives the stun report but not the status line.
        ServerPlayer officer = spawn(new ServerPlayer(level, "Officer", 2), 0, 0, -2);
        run(admin, "cop stun 5 Steve");
        assertTrue(last(officer.chat).contains("Оглушено целей: 1"));

        assertEquals(1, run(admin, "cop status Steve"));
        // Stunned and free reads [ОГЛУШЁН] [СВОБОДЕН]. Because binding clears the stun, it then
        // reads [ОБЫЧНЫЙ] [СВЯЗАН].
        assertEquals("Статус Steve: [ОГЛУШЁН] [СВОБОДЕН]", last(admin.chat));
        assertFalse(last(officer.chat).contains("Статус"));
        run(admin, "cop bind Steve");
        run(admin, "cop status Steve");
        assertEquals("Статус Steve: [ОБЫЧНЫЙ] [СВЯЗАН]", last(admin.chat));
    }

    @Test
    void poRunsTheSameSubcommands() {
        // /po reaches the same subcommands as /cop.
        assertEquals(1, run(admin, "po bind Steve"));
        assertTrue(RopeEvents.BOUND_ENTITIES.containsKey(steve.getUUID()));
        run(admin, "po status Steve");
        assertEquals("Статус Steve: [ОБЫЧНЫЙ] [СВЯЗАН]", last(admin.chat));
    }
}
