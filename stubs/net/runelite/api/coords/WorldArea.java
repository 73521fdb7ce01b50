// Stand-in for the host (game client API): a rectangle of tiles, computed for real.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Value
public class WorldArea {
    int x;
    int y;
    int width;
    int height;
    int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    /** The area spanned by two corners, inclusive. */
    public WorldArea(WorldPoint a, WorldPoint b) {
        this(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
            Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getY() - b.getY()) + 1, a.getPlane());
    }

    public WorldArea(WorldPoint southWest, int width, int height) {
        this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
    }

    public boolean contains(WorldPoint p) {
        return p != null && p.getPlane() == plane && p.getX() >= x && p.getX() < x + width
            && p.getY() >= y && p.getY() < y + height;
    }

    public boolean contains(Locatable locatable) {
        return locatable != null && contains(locatable.getWorldLocation());
    }

    public boolean contains2D(WorldPoint p) {
        return p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    public int distanceTo(WorldPoint p) {
        if (p == null || p.getPlane() != plane) {
            return Integer.MAX_VALUE;
        }
        int dx = p.getX() < x ? x - p.getX() : Math.max(0, p.getX() - (x + width - 1));
        int dy = p.getY() < y ? y - p.getY() : Math.max(0, p.getY() - (y + height - 1));
        return Math.max(dx, dy);
    }

    public int distanceTo(Locatable locatable) {
        return distanceTo(locatable.getWorldLocation());
    }

    /** A random tile of the area. */
    public WorldPoint getRandom() {
        return new WorldPoint(x + ThreadLocalRandom.current().nextInt(width), y + ThreadLocalRandom.current().nextInt(height), plane);
    }

    public int distanceTo(WorldArea other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        int dx = Math.max(0, Math.max(other.x - (x + width - 1), x - (other.x + other.width - 1)));
        int dy = Math.max(0, Math.max(other.y - (y + height - 1), y - (other.y + other.height - 1)));
        return Math.max(dx, dy);
    }

    public boolean intersectsWith(WorldArea other) {
        return other.plane == plane && x < other.x + other.width && other.x < x + width
            && y < other.y + other.height && other.y < y + height;
    }

    /** True when the other area is next to this one on a side (not a corner) or overlaps it. */
    public boolean isInMeleeDistance(WorldArea other) {
        if (other == null || other.plane != plane) {
            return false;
        }
        for (WorldPoint p : getMeleeTiles(null)) {
            if (other.contains(p)) {
                return true;
            }
        }
        return intersectsWith(other);
    }

    public boolean isInMeleeDistance(WorldPoint p) {
        return isInMeleeDistance(p.toWorldArea());
    }

    public WorldPoint toWorldPoint() {
        return new WorldPoint(x, y, plane);
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> list = new ArrayList<>();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                list.add(new WorldPoint(x + i, y + j, plane));
            }
        }
        return list;
    }

    /** The tiles that touch a side of the area, corners left out. */
    public List<WorldPoint> getMeleeTiles(Client client) {
        List<WorldPoint> list = new ArrayList<>();
        for (int i = 0; i < width; i++) {
            list.add(new WorldPoint(x + i, y - 1, plane));
            list.add(new WorldPoint(x + i, y + height, plane));
        }
        for (int j = 0; j < height; j++) {
            list.add(new WorldPoint(x - 1, y + j, plane));
            list.add(new WorldPoint(x + width, y + j, plane));
        }
        return list;
    }
}
