// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

/** Keeps the mob's goal; the stand-in world has no pathfinding or physics to walk it there. */
public class PathNavigation {
    private Vec3 goal;

    public boolean moveTo(double x, double y, double z, double speed) {
        goal = new Vec3(x, y, z);
        return true;
    }

    public void stop() { goal = null; }
    public boolean isDone() { return goal == null; }
}
