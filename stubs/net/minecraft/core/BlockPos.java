// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos relative(Direction direction) { return new BlockPos(x + direction.getStepX(), y, z + direction.getStepZ()); }
}
