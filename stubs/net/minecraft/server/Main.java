// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The example: boots the mod, puts the operator Admin and the player Steve into the overworld, then
 * runs each line of standard input as a command of Admin's, one tick after each, and prints what
 * Admin sees.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        // The bus logs through log4j-api; its own simple logger spares the missing-backend notice.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.overworld();
        ServerPlayer admin = new ServerPlayer(overworld, "Admin", 4);
        ServerPlayer steve = new ServerPlayer(overworld, "Steve", 0);
        steve.setPos(2, 0, 0);
        overworld.addFreshEntity(admin);
        overworld.addFreshEntity(steve);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) continue;
            server.getCommands().performPrefixedCommand(admin.createCommandSourceStack(), line);
            overworld.tick();
            print(admin.chat, "");
            print(admin.actionBar, "[панель] ");
        }
    }

    private static void print(List<String> messages, String prefix) {
        messages.forEach(message -> System.out.println(prefix + message.replaceAll("§.", "")));
        messages.clear();
    }
}
