// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(entity -> entity.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    /** One server tick: game time, then each entity's tick events and each player's inventory. */
    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
            if (entity instanceof Player player) {
                Inventory inventory = player.getInventory();
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                    ItemStack stack = inventory.getItem(slot);
                    if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, this, player, slot, slot == inventory.selected);
                }
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
        }
    }

    /** Holding right-click: the client repeats the click every 4 ticks while the button is down. */
    public void hold(Runnable click, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            if (tick % 4 == 0) click.run();
            tick();
        }
    }
}
