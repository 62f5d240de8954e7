/*
 * Passes the server command dispatcher to ModCommands.register whenever commands are registered,
 * so the mod's commands get added.
 */
package cydara.Grushniki.pravoporydok;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "pravoporydok")
public class CommandRegisterEvent {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }
}
