// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.movement;

import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable {
    /** A tile is walkable unless the world marks it blocked. */
    public static boolean isWalkable(WorldPoint point) {
        return point != null && !Static.getClient().getBlockedTiles().contains(point);
    }

    /** An item on the ground can be taken from a walkable tile. */
    public static boolean isInteractable(TileItem item) {
        return item != null && isWalkable(item.getWorldLocation());
    }

    /** An object can be used when a walkable tile touches it. */
    public static boolean isInteractable(TileObject object) {
        if (object == null) {
            return false;
        }
        for (WorldPoint p : object.getWorldArea().getMeleeTiles(Static.getClient())) {
            if (isWalkable(p)) {
                return true;
            }
        }
        return false;
    }
}
