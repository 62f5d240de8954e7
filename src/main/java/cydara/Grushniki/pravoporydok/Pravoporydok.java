/*
 * Mod entry point: construction passes the mod event bus to ModItems.register.
 */
package cydara.Grushniki.pravoporydok;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("pravoporydok")
public class Pravoporydok {
    public Pravoporydok(IEventBus modEventBus) {
        ModItems.register(modEventBus);
    }
}
