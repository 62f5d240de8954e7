// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect();
    public static final MobEffect WEAKNESS = new MobEffect();
}
