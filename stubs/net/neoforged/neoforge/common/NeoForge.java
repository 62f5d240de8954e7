// Stand-in of NeoForge 21.1 for the pravoporydok host: only what the mod and the host call.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus, a real one; each server start of the stand-in gives a fresh one. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
