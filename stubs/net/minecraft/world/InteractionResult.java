// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    /** A consumed action ends the click; otherwise the client tries the other hand. */
    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
