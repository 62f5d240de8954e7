// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The entity is null for the console, whose feedback goes to standard output. */
public class CommandSourceStack {
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(ServerLevel level, Entity entity, int permissionLevel) {
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Entity getEntity() { return entity; }
    public ServerLevel getLevel() { return level; }

    /** A broadcast also reaches the other operators, in grey, as the game's admin chat does. */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        send(text);
        if (!broadcast) return;
        String name = entity == null ? "Сервер" : entity.getName().getString();
        for (Player player : level.players()) {
            if (player != entity && player instanceof ServerPlayer operator && operator.getPermissionLevel() >= 2) {
                operator.sendSystemMessage(Component.literal("§7§o[" + name + ": " + text.getString() + "§7§o]"));
            }
        }
    }

    public void sendFailure(Component message) { send(Component.literal("§c" + message.getString())); }

    private void send(Component message) {
        if (entity instanceof Player player) player.sendSystemMessage(message);
        else System.out.println(message.getString());
    }
}
