/*
 * Covers the hold-to-act processes and what restraint does. The processes are binding a stunned
 * target with rope, another player unbinding with or without a tool, a bound player freeing
 * himself, and leading a bound player on a lead. A session runs while the right-click is held. The
 * shared helper checks that it ends one tick after any stop. Outcomes are read from the maps of
 * RopeEvents, BindingRopeItem and UnbindProcessHandler, and from action-bar text.
 */
package cydara.Grushniki.pravoporydok;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class RestraintTest extends HostTest {

    private boolean bound(LivingEntity entity) {
        return RopeEvents.BOUND_ENTITIES.containsKey(entity.getUUID());
    }

    /**
     * Aims at the target's eyes first, because looking away ends a session. It then keeps the
     * interaction held for the given number of ticks.
     */
    private void holdClickOn(LivingEntity target, int ticks) {
        admin.lookAt(target.getEyePosition());
        level.hold(() -> admin.interactOn(target), ticks);
    }

    /** Admin holds right-click on Steve, then releases, looks away at a right angle, or steps off. */
    private void assertEachStopEndsTheSession(Map<UUID, ?> sessions) {
        // The stops are 6 ticks without a click, a look toward z 5 while Steve is at x 2, and
        // Steve moving to x 3.6. Each session must be gone one tick later, and Steve goes back to
        // x 2 before the next round.
        Runnable[] stops = {() -> tick(6), () -> admin.lookAt(new Vec3(0, 1.62, 5)), () -> steve.setPos(3.6, 0, 0)};
        for (Runnable stop : stops) {
            holdClickOn(steve, 20);
            stop.run();
            tick(1);
            assertFalse(sessions.containsKey(admin.getUUID()));
            steve.setPos(2, 0, 0);
        }
    }

    @Test
    void ropeBindsABatonStunnedTargetAfterSevenSeconds() {
        // A baton hit gives the 200-tick stun that lets the rope bind the zombie.
        ItemStack baton = hold(admin, ModItems.STUN_BATON.get(), 1);
        admin.attack(zombie);
        ItemStack ropes = hold(admin, ModItems.BINDING_ROPE.get(), 2);
        // 139 of 140 ticks rounds down to 99%. The 140th tick, at 7 s, binds.
        holdClickOn(zombie, 139);
        assertFalse(bound(zombie));
        assertEquals("Связывание цели: 99% [██████████]", last(admin.actionBar));
        // Switching to the baton before the last tick shows that the bind still completes and uses
        // one rope, not the baton.
        admin.getInventory().setItem(1, baton);
        admin.getInventory().selected = 1;
        tick(1);
        assertTrue(bound(zombie));
        assertFalse(RopeEvents.STUNNED_ENTITIES.containsKey(zombie.getUUID()));
        assertEquals(1, ropes.getCount());
        assertEquals(1, baton.getCount());
    }

    @Test
    void bindingStopsOnReleaseLookAwayDistanceOrStunEnd() {
        ItemStack ropes = hold(admin, ModItems.BINDING_ROPE.get(), 4);
        // A 60 s stun lasts through every stop round.
        run(admin, "cop stun 60 Steve");
        assertEachStopEndsTheSession(BindingRopeItem.ACTIVE_BIND_SESSIONS);

        run(admin, "cop unbind Steve");
        // A 1 s stun, 20 ticks, ends long before the 140 ticks binding needs, so nothing is bound
        // and no rope is used.
        run(admin, "cop stun 1 Steve");
        holdClickOn(steve, 140);
        assertFalse(bound(steve));
        assertEquals(4, ropes.getCount());

        // With instabuild set, binding succeeds without using a rope.
        admin.getAbilities().instabuild = true;
        run(admin, "cop stun 10 Steve");
        // 141 ticks fit inside the 10 s, 200-tick stun.
        holdClickOn(steve, 141);
        assertTrue(bound(steve));
        assertEquals(4, ropes.getCount());
    }

    @Test
    void unbindingTakesLessTimeWithSwordOrShears() {
        // Unbinding takes 400 ticks empty-handed, 200 with a sword and 100 with shears. One tick
        // before each time Steve is still bound.
        Item[] tools = {Items.AIR, Items.IRON_SWORD, Items.SHEARS};
        int[] ticks = {400, 200, 100};
        for (int i = 0; i < tools.length; i++) {
            run(admin, "cop bind Steve");
            hold(admin, tools[i], 1);
            holdClickOn(steve, ticks[i] - 1);
            assertTrue(bound(steve));
            tick(1);
            assertFalse(bound(steve), "unbinding with tool " + i);
            assertTrue(last(admin.actionBar).contains("успешно развязана"));
        }
    }

    @Test
    void unbindingStopsOnReleaseLookAwayOrDistance() {
        run(admin, "cop bind Steve");
        assertEachStopEndsTheSession(UnbindProcessHandler.ACTIVE_SESSIONS);
        // Every stop leaves Steve bound.
        assertTrue(bound(steve));
    }

    @Test
    void boundPlayerFreesHimselfFasterWithSwordOrShears() {
        // Freeing oneself takes 1200 ticks with a lead (no tool), 600 with a sword and 300 with
        // shears, three times each unbinding time.
        Item[] tools = {Items.LEAD, Items.IRON_SWORD, Items.SHEARS};
        int[] ticks = {1200, 600, 300};
        for (int i = 0; i < tools.length; i++) {
            run(admin, "cop bind Steve");
            hold(steve, tools[i], 1);
            level.hold(steve::useItem, ticks[i] - 1);
            assertTrue(bound(steve));
            tick(1);
            assertFalse(bound(steve), "freeing with tool " + i);
            assertEquals("Вы успешно освободились от верёвок!", last(steve.actionBar));
        }
    }

    @Test
    void leadLeashesABoundTargetAndComesBack() {
        run(admin, "cop bind Steve");
        ItemStack lead = hold(admin, Items.LEAD, 1);
        // Leashing a bound target records Admin as the holder and uses up the lead.
        admin.interactOn(steve);
        assertEquals(admin.getUUID(), RopeEvents.LEASHED_ENTITIES.get(steve.getUUID()));
        assertTrue(lead.isEmpty());

        // At 5 blocks, one tick pulls Steve toward Admin at exactly 0.35 blocks per tick along x.
        steve.setPos(5, 0, 0);
        tick(1);
        assertEquals(-0.35, steve.getDeltaMovement().x, 1.0E-9);

        // A second lead click unleashes Steve, and a lead comes back to Admin's slot 1.
        hold(admin, Items.LEAD, 1);
        admin.interactOn(steve);
        assertFalse(RopeEvents.LEASHED_ENTITIES.containsKey(steve.getUUID()));
        assertTrue(admin.getInventory().getItem(1).is(Items.LEAD));
    }

    @Test
    void leadHoldsCloseBreaksFarAndIgnoresOtherHolders() {
        // The officer's lead click is ignored while Admin holds the leash, and he keeps his lead.
        ServerPlayer officer = spawn(new ServerPlayer(level, "Officer", 2), 0, 0, -1);
        ItemStack officerLead = hold(officer, Items.LEAD, 1);
        run(admin, "cop bind Steve");
        hold(admin, Items.LEAD, 1);
        admin.interactOn(steve);
        officer.interactOn(steve);
        assertEquals(admin.getUUID(), RopeEvents.LEASHED_ENTITIES.get(steve.getUUID()));
        assertEquals(1, officerLead.getCount());

        // At 1.5 blocks horizontal motion is zeroed, while the falling y of −0.1 is kept.
        steve.setPos(1.5, 0, 0);
        steve.setDeltaMovement(0.3, -0.1, 0.3);
        tick(1);
        assertEquals(0.0, steve.getDeltaMovement().x);
        assertEquals(-0.1, steve.getDeltaMovement().y);

        // At 11 blocks the leash breaks, drops a lead item and tells the holder.
        steve.setPos(11, 0, 0);
        tick(1);
        assertFalse(RopeEvents.LEASHED_ENTITIES.containsKey(steve.getUUID()));
        assertTrue(level.getAllEntities().stream().anyMatch(entity -> entity instanceof ItemEntity item && item.getItem().is(Items.LEAD)));
        assertEquals("Поводок порвался!", last(admin.actionBar));
    }

    @Test
    void restraintHoldsEntitiesAndBlocksTheirActions() {
        // The zombie is walking and moving when the 1 s stun hits. @e covers Admin too, so he is
        // freed.
        zombie.getNavigation().moveTo(9, 0, 9, 1.0);
        zombie.setDeltaMovement(0.2, -0.1, 0.2);
        run(admin, "cop stun 1 @e");
        run(admin, "cop unbind Admin");
        // One tick zeroes horizontal motion, keeps y, stops navigation and counts the 20-tick stun
        // down to 19.
        tick(1);
        assertEquals(0.0, zombie.getDeltaMovement().z);
        assertEquals(-0.1, zombie.getDeltaMovement().y);
        assertTrue(zombie.getNavigation().isDone());
        assertEquals(19, RopeEvents.STUNNED_ENTITIES.get(zombie.getUUID()));

        BlockPos stone = new BlockPos(3, 0, 0);
        level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        // A stunned player cannot break the block, place a bug or use an off-hand item. The
        // counter in the anonymous item shows its use never ran.
        steve.destroyBlock(stone);
        assertSame(Blocks.STONE, level.getBlockState(stone).getBlock());
        assertTrue(last(steve.actionBar).contains("не можете взаимодействовать"));
        hold(steve, ModItems.TRACKER_BUG.get(), 1);
        steve.interactOn(admin);
        assertFalse(TrackerBugItem.BUGGED_ENTITIES.containsKey(admin.getUUID()));
        int[] uses = {0};
        Item whistle = new Item(new Item.Properties()) {
            @Override
            public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
                uses[0]++;
                return super.use(world, player, hand);
            }
        };
        steve.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(whistle));
        steve.useItem();
        assertEquals(0, uses[0]);

        // With 19 ticks left, 20 more ticks end the stun.
        tick(20);
        assertEquals("Действие оглушения закончилось.", last(steve.actionBar));
        steve.destroyBlock(stone);
        assertSame(Blocks.AIR, level.getBlockState(stone).getBlock());
        // A bound player can still use items. The rope falls off after 24000 ticks, checked one
        // tick past that.
        run(admin, "cop bind Steve");
        steve.useItem();
        assertEquals(1, uses[0]);
        tick(24001);
        assertEquals("Верёвки ослабли и спали с вас.", last(steve.actionBar));
    }

    @Test
    void clickProtectionLastsWhileAnItemIsInUse() {
        // With an item in use, right-click protection stops the compass from pairing with the
        // off-hand bug. It also stops the detector from acting on stunned Steve, so no action-bar
        // message appears.
        ItemStack compass = hold(admin, ModItems.TRACKING_COMPASS.get(), 1);
        admin.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.TRACKER_BUG.get()));
        admin.startUsingItem();
        RopeEvents.triggerRightClickProtection(admin);
        tick(1);
        admin.useItem();
        // The tooltip still asks for a bug, so pairing did not happen.
        assertTrue(compass.getTooltipLines().get(0).contains("Возьмите жучок"));
        hold(admin, ModItems.METAL_DETECTOR.get(), 1);
        run(admin, "cop stun 5 Steve");
        admin.interactOn(steve);
        assertTrue(admin.actionBar.isEmpty());

        // Once use stops, one tick lifts the protection and the detector answers again.
        admin.stopUsingItem();
        tick(1);
        admin.interactOn(steve);
        assertTrue(last(admin.actionBar).contains("не найдено"));
    }
}
