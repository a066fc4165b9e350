// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private final SynchedEntityData entityData = new SynchedEntityData();
    protected UUID uuid = UUID.randomUUID();
    public int tickCount;
    private float yRot;
    private float xRot;
    private boolean invisible;

    protected Entity(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    /**
     * Position getters here always return 0, where the game returns the entity's position.
     */
    public double getX() {
        return 0.0;
    }

    public double getY() {
        return 0.0;
    }

    public double getZ() {
        return 0.0;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvisible() {
        return invisible;
    }

    /**
     * This is fixed at 1.8 here, while the game reads it from the entity's current dimensions.
     */
    public float getBbHeight() {
        return 1.8F;
    }
}
