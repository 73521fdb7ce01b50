// Stand-in for the host (game client API): a tile of the game world, computed for real.
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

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

    public int distanceTo(Locatable other) {
        return distanceTo(other.getWorldLocation());
    }

    /** Straight-line distance, plane ignored. */
    public float distanceTo2DHypotenuse(WorldPoint other) {
        return (float) Math.hypot(x - other.x, y - other.y);
    }

    /** Straight-line distance; Float.MAX_VALUE on another plane. */
    public float distanceToHypotenuse(WorldPoint other) {
        return other.plane != plane ? Float.MAX_VALUE : distanceTo2DHypotenuse(other);
    }

    /**
     * The shortest walk to the target over walkable tiles (8 directions, within 64 tiles), the
     * target included and the start left out; null when there is none.
     */
    public List<WorldPoint> pathTo(Client client, WorldPoint target) {
        if (target.plane != plane) {
            return null;
        }
        Map<WorldPoint, WorldPoint> from = new HashMap<>();
        ArrayDeque<WorldPoint> queue = new ArrayDeque<>();
        from.put(this, this);
        queue.add(this);
        while (!queue.isEmpty()) {
            WorldPoint p = queue.poll();
            if (p.equals(target)) {
                LinkedList<WorldPoint> path = new LinkedList<>();
                for (WorldPoint q = p; !q.equals(this); q = from.get(q)) {
                    path.addFirst(q);
                }
                return path;
            }
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    WorldPoint n = new WorldPoint(p.x + dx, p.y + dy, plane);
                    if ((dx != 0 || dy != 0) && !from.containsKey(n) && distanceTo(n) <= 64
                        && (n.equals(target) || !client.getBlockedTiles().contains(n))) {
                        from.put(n, p);
                        queue.add(n);
                    }
                }
            }
        }
        return null;
    }

    /** The length of the shortest walk to the target; Integer.MAX_VALUE when there is none. */
    public int distanceToPath(Client client, WorldPoint target) {
        List<WorldPoint> path = pathTo(client, target);
        return path == null ? Integer.MAX_VALUE : path.size();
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
        // Whole tiles here; the client first shifts local coordinates down seven bits (128 units
        // per tile).
        return new WorldPoint(local.getX() + client.getBaseX(), local.getY() + client.getBaseY(), client.getPlane());
    }

    public static WorldPoint fromLocalInstance(Client client, LocalPoint local) {
        // Same as fromLocal here; the client maps instanced chunks back to their template world
        // coordinates.
        return fromLocal(client, local);
    }
}
