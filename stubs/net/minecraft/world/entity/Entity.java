// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Nothing dies and nothing moves by itself here: positions, motion and looks are set by the host. */
public class Entity {
    private UUID uuid = UUID.randomUUID();
    private final Component name;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Vec3 lookAngle = new Vec3(0, 0, 1);
    private Pose pose = Pose.STANDING;
    public float fallDistance;
    public boolean hurtMarked;
    public boolean horizontalCollision;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = Component.literal(name);
    }

    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Component getName() { return name; }
    public Level level() { return level; }
    public boolean isAlive() { return true; }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public int getBlockX() { return (int) Math.floor(position.x); }
    public int getBlockY() { return (int) Math.floor(position.y); }
    public int getBlockZ() { return (int) Math.floor(position.z); }
    public float distanceTo(Entity other) { return (float) position.subtract(other.position).length(); }
    /**
     * The eye height here is 1.62 for every entity and pose. In Minecraft it depends on the entity
     * type and its pose, and is lower when swimming.
     */
    public Vec3 getEyePosition() { return new Vec3(position.x, position.y + 1.62, position.z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public Vec3 getLookAngle() { return lookAngle; }
    public void lookAt(Vec3 target) { lookAngle = target.subtract(getEyePosition()).normalize(); }
}
