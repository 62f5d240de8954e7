// Stand-in of NeoForge 21.1 for the pravoporydok host: only what the mod and the host call.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final Player player;

        public BreakEvent(Player player) { this.player = player; }

        public Player getPlayer() { return player; }
    }
}
