// Stand-in for the host (game client API): a tile of the game world, computed for real.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class WorldPoint {
    int x;
    int y;
    int plane;

    public int getWorldX() {
        return x;
    }

    public int getWorldY() {
        return y;
    }

    public WorldPoint dx(int d) {
        return new WorldPoint(x + d, y, plane);
    }

    public WorldPoint dy(int d) {
        return new WorldPoint(x, y + d, plane);
    }

    public WorldPoint dz(int d) {
        return new WorldPoint(x, y, plane + d);
    }

    /** Chebyshev distance; Integer.MAX_VALUE on another plane. */
    public int distanceTo(WorldPoint other) {
        if (other == null || other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
    }

    public int distanceTo(WorldArea area) {
        return area.distanceTo(this);
    }

    public int distanceTo2D(WorldPoint other) {
        return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
    }

    public WorldArea createWorldArea(int width, int height) {
        return new WorldArea(x, y, width, height, plane);
    }

    public WorldArea createWorldArea(int size) {
        return createWorldArea(size, size);
    }

    public WorldArea toWorldArea() {
        return createWorldArea(1);
    }

    public boolean isInArea(WorldArea... areas) {
        for (WorldArea area : areas) {
            if (area.contains(this)) {
                return true;
            }
        }
        return false;
    }

    /** Local points are world points with the scene base subtracted, in whole tiles. */
    public static WorldPoint fromLocal(Client client, LocalPoint local) {
        return new WorldPoint(local.getX() + client.getBaseX(), local.getY() + client.getBaseY(), client.getPlane());
    }

    public static WorldPoint fromLocalInstance(Client client, LocalPoint local) {
        return fromLocal(client, local);
    }
}
