// Stand-in for the host (game client API): a scene-relative tile (world point less the scene base).
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class LocalPoint {
    int x;
    int y;

    public int getSceneX() {
        return x;
    }

    public int getSceneY() {
        return y;
    }

    /**
     * Tile units here; the client gives 128 per tile, centred on it.
     */
    public static LocalPoint fromWorld(Client client, int x, int y) {
        int lx = x - client.getBaseX();
        int ly = y - client.getBaseY();
        if (lx < 0 || ly < 0 || lx >= 104 || ly >= 104) {
            return null;
        }
        return new LocalPoint(lx, ly);
    }

    public static LocalPoint fromWorld(Client client, WorldPoint point) {
        return fromWorld(client, point.getX(), point.getY());
    }
}
