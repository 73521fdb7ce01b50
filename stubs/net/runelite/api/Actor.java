// Stand-in for the host (game client API): a player or NPC, as plain data.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor extends Interactable implements Locatable {
    private WorldPoint worldLocation;
    private int size = 1;
    private int animation = -1;
    private int animationFrame;
    private int poseAnimation = -1;
    private int graphic = -1;
    private int orientation;
    private Actor interacting;
    private int healthRatio = -1;
    private int healthScale = -1;
    private boolean moving;
    private boolean dead;
    private int index;

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), size, size, worldLocation.getPlane());
    }

    public boolean isAnimating() {
        return animation != -1;
    }

    public int distanceTo(Locatable other) {
        return distanceTo(other.getWorldLocation());
    }

    public int distanceTo(WorldPoint point) {
        return getWorldArea().distanceTo(point);
    }

    public int getWorldX() {
        return worldLocation.getX();
    }

    public int getWorldY() {
        return worldLocation.getY();
    }

    public int getPlane() {
        return worldLocation.getPlane();
    }

    public boolean isIdle() {
        return !moving && animation == -1;
    }
}
