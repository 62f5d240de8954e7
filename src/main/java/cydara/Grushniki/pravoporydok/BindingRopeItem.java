/*
 * Binds a stunned living entity after the player keeps aiming at it and interacting with it for
 * 140 ticks, using this rope in the main hand. The interaction handler starts a session in the
 * shared static map, keyed by player UUID, or refreshes its timestamp. The per-tick handler then
 * advances that session on the server. The session ends early if interaction stops for more than 6
 * ticks, the target is gone or no longer stunned, the target is over 3.5 blocks away, or the
 * player looks away. On completion it calls RopeEvents.bindEntity and, outside creative mode, uses
 * up one rope.
 */
package cydara.Grushniki.pravoporydok;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "pravoporydok")
public class BindingRopeItem extends Item {
    public BindingRopeItem(Properties properties) {
        super(properties);
    }

    public static class BindingSession {
        public final UUID targetUUID;
        public int currentTicks;
        public final int requiredTicks = 140; // 7 СЕКУНД
        /**
         * Game time of the latest interaction; the tick handler drops the session once this is
         * more than 6 ticks old.
         */
        public long lastInteractTick;

        public BindingSession(UUID targetUUID, long currentGameTime) {
            this.targetUUID = targetUUID;
            this.currentTicks = 0;
            this.lastInteractTick = currentGameTime;
        }
    }

    /**
     * One session per player UUID, written and read only by the server-side handlers below.
     */
    public static final Map<UUID, BindingSession> ACTIVE_BIND_SESSIONS = new HashMap<>();

    @net.neoforged.bus.api.SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.HIGHEST)
    public static void onEntityInteract(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        // Ignoring the client side and the off-hand call means each interaction is counted once,
        // on the server.
        if (event.getLevel().isClientSide || event.getHand() != InteractionHand.MAIN_HAND) return;

        ItemStack mainHand = player.getMainHandItem();
        if (!(mainHand.getItem() instanceof BindingRopeItem)) return;

        // Non-living or unstunned targets fall through without cancelling, so normal interaction
        // still happens for them.
        if (event.getTarget() instanceof LivingEntity target && RopeEvents.STUNNED_ENTITIES.containsKey(target.getUUID())) {
            long currentTime = player.level().getGameTime();
            
            // An existing session only gets its timestamp refreshed, so clicking a different
            // stunned entity keeps binding the original target.
            if (!ACTIVE_BIND_SESSIONS.containsKey(player.getUUID())) {
                ACTIVE_BIND_SESSIONS.put(player.getUUID(), new BindingSession(target.getUUID(), currentTime));
                player.displayClientMessage(Component.literal("§eНачато связывание цели..."), true);
            } else {
                ACTIVE_BIND_SESSIONS.get(player.getUUID()).lastInteractTick = currentTime;
            }

            // Cancelling stops the vanilla interaction for this click while binding is under way.
            event.setCanceled(true); 
        }
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.EntityTickEvent.Pre event) {
        // The event fires for every entity, so non-players and client copies are skipped first.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide) return;

        UUID playerUUID = player.getUUID();
        if (!ACTIVE_BIND_SESSIONS.containsKey(playerUUID)) return;

        BindingSession session = ACTIVE_BIND_SESSIONS.get(playerUUID);
        long currentTime = player.level().getGameTime();

        // Example: last interaction at tick 1000; at 1006 the difference is 6 and binding
        // continues, but at 1007 it is 7 and the session is dropped.
        if (currentTime - session.lastInteractTick > 6) {
            ACTIVE_BIND_SESSIONS.remove(playerUUID);
            return;
        }

        // Looked up by stored UUID in the player's server level; the result is null when the
        // entity is not found there.
        LivingEntity target = (LivingEntity) ((net.minecraft.server.level.ServerLevel) player.level()).getEntity(session.targetUUID);
        
        if (target == null || !target.isAlive() || !RopeEvents.STUNNED_ENTITIES.containsKey(target.getUUID()) || player.distanceTo(target) > 3.5) {
            ACTIVE_BIND_SESSIONS.remove(playerUUID);
            return;
        }

        Vec3 lookVec = player.getLookAngle().normalize();
        Vec3 toTarget = target.getEyePosition().subtract(player.getEyePosition()).normalize();
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them; below 0.8 means aiming more than about 37 degrees away from the target's eyes.
        if (lookVec.dot(toTarget) < 0.8) { 
            ACTIVE_BIND_SESSIONS.remove(playerUUID);
            return;
        }

        session.currentTicks++;

        // Example: 70 of 140 ticks gives 50; Math.min caps the value at 100.
        int percent = Math.min(100, (int) ((session.currentTicks / (float) session.requiredTicks) * 100));
        player.displayClientMessage(Component.literal("§eСвязывание цели: §a" + percent + "% " + getProgressBar(percent)), true);

        // Progress counts only ticks that passed every check above, so binding completes on the
        // 140th such tick.
        if (session.currentTicks >= session.requiredTicks) {
            RopeEvents.bindEntity(target);
            player.displayClientMessage(Component.literal("§aЦель §e" + target.getName().getString() + " §aуспешно связана!"), true);
            
            if (!player.getAbilities().instabuild) {
                RopeEvents.useUpCarried(player, BindingRopeItem.class);
            }
            ACTIVE_BIND_SESSIONS.remove(playerUUID);
        }
    }

    private static String getProgressBar(int percent) {
        int totalBars = 10;
        // Example: 45 percent gives 4.5, which rounds to 5 green blocks out of 10.
        int filledBars = (int) Math.round((percent / 100.0) * totalBars);
        StringBuilder bar = new StringBuilder("§a[");
        for (int i = 0; i < totalBars; i++) {
            // The colour switches to grey at index filledBars; at 100 percent filledBars is 10, so
            // all 10 blocks stay green.
            if (i == filledBars) bar.append("§7");
            bar.append("█");
        }
        bar.append("§a]");
        return bar.toString();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The empty literal adds a blank spacer line before the usage hint.
        tooltipComponents.add(Component.literal("§7Прочная верёвка для ограничения подвижности."));
        tooltipComponents.add(Component.literal(""));
        tooltipComponents.add(Component.literal("§eУдерживайте ПКМ на оглушённом (7 сек): связать."));
    }
}
