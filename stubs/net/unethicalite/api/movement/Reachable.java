// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable {
    /** As the game's collision data: a tile of the loaded scene, on the player's plane, that the world does not mark blocked. */
    public static boolean isWalkable(WorldPoint point) {
        Client client = Static.getClient();
        return point != null && point.getPlane() == client.getPlane() && LocalPoint.fromWorld(client, point) != null
            && !client.getBlockedTiles().contains(point);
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
