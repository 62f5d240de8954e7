// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** A server start with NeoForge: fresh buses, the mod loaded and registered, its commands built. */
public class MinecraftServer {
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel();

    public MinecraftServer() {
        IEventBus modBus = BusBuilder.builder().build();
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        ModLoader.constructMods(modBus);
        modBus.post(new RegisterEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public Commands getCommands() { return commands; }
    public ServerLevel overworld() { return overworld; }
}
