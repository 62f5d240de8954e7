// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.core;

/** The horizontal directions a bed can face. */
public enum Direction {
    NORTH(0, -1), SOUTH(0, 1), WEST(-1, 0), EAST(1, 0);

    private final int stepX;
    private final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }
    public int getStepZ() { return stepZ; }
}
