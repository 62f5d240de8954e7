// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.level.block.state.properties;

/** A key for a value that a block state holds. */
public class Property<T> {
}
