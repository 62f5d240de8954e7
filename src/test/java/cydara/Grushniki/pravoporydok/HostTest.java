/*
 * Base for the mod's tests. Before each test it builds a new world, placing Admin at the origin,
 * Steve at x 2 and the zombie at z 2. It also offers helpers to spawn entities, run a command as a
 * player, advance world ticks, fill a hand and read the last message.
 */
package cydara.Grushniki.pravoporydok;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Each test starts a fresh server with the mod loaded, as the example does: Admin (OP), Steve and a zombie. */
abstract class HostTest {
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer admin;
    ServerPlayer steve;
    Mob zombie;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer();
        level = server.overworld();
        // Tests depend on these positions, for example when a compass scan reads LastX 2 for Steve
        // or LastZ 2 for the zombie.
        admin = spawn(new ServerPlayer(level, "Admin", 2), 0, 0, 0);
        steve = spawn(new ServerPlayer(level, "Steve", 0), 2, 0, 0);
        zombie = spawn(new Mob(level, "Зомби"), 0, 0, 2);
    }

    <E extends Entity> E spawn(E entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Returns the command's result count, which is 0 when the command is refused.
     */
    int run(ServerPlayer player, String command) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /**
     * Replaces the main hand and returns that same stack, so a test can watch its count or damage
     * change.
     */
    static ItemStack hold(ServerPlayer player, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** The last line the player saw, without colour codes. */
    static String last(List<String> messages) {
        // An empty list gives an empty string instead of throwing.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).replaceAll("§.", "");
    }
}
