// Stand-in for the host (game client API): a projectile in flight.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class Projectile {
    private int id;
    private Actor interacting;
    private WorldPoint worldLocation;
    /** Where it lands. */
    private LocalPoint target;
    private WorldPoint targetPoint;
    /**
     * Stays as set here; the client's count falls as the projectile flies.
     */
    private int remainingCycles;

    public Projectile(int id, WorldPoint location, WorldPoint targetPoint) {
        this.id = id;
        this.worldLocation = location;
        this.targetPoint = targetPoint;
    }

    public WorldPoint getTargetPoint() {
        return targetPoint;
    }
}
