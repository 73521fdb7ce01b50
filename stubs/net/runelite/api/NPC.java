// Stand-in for the host (game client API): a non-player character.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor {
    public NPC() {
    }

    public NPC(int id, String name, WorldPoint location) {
        setId(id);
        setName(name);
        setWorldLocation(location);
    }
}
