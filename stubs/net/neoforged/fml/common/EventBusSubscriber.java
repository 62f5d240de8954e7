// Stand-in of FML (NeoForge 21.1) for the pravoporydok host: only what the mod and the host call.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The class's static @SubscribeEvent methods go on the game bus when its mod loads. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid();
}
