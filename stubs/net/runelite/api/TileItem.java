// Stand-in for the host (game client API): an item lying on the ground.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class TileItem extends Interactable implements Locatable {
    private WorldPoint worldLocation;
    private int quantity = 1;

    public TileItem(int id, String name, WorldPoint location) {
        setId(id);
        setName(name);
        this.worldLocation = location;
        setActions("Take");
    }

    public void pickup() {
        interact("Take");
    }

    public int distanceTo(WorldPoint point) {
        return worldLocation.distanceTo(point);
    }
}
