// Stand-in for the host (game client API): an object on a tile (door, chest, rope...).
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileObject extends Interactable implements Locatable {
    private WorldPoint worldLocation;
    private int sizeX = 1;
    private int sizeY = 1;
    private int orientation;

    public TileObject() {
    }

    public TileObject(int id, String name, WorldPoint location, String... actions) {
        setId(id);
        setName(name);
        this.worldLocation = location;
        setActions(actions);
    }

    public int getPlane() {
        return worldLocation.getPlane();
    }

    public int getWorldX() {
        return worldLocation.getX();
    }

    public int getWorldY() {
        return worldLocation.getY();
    }

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), sizeX, sizeY, worldLocation.getPlane());
    }

    /**
     * Counts whole tiles from the scene base here, unlike the client, whose local points use 128
     * units per tile, centred on the tile.
     */
    public LocalPoint getLocalLocation() {
        return LocalPoint.fromWorld(Static.getClient(), worldLocation);
    }

    public int distanceTo(Locatable other) {
        return getWorldArea().distanceTo(other.getWorldLocation());
    }

    public int distanceTo(WorldPoint point) {
        return getWorldArea().distanceTo(point);
    }
}
