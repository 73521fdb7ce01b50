// Stand-in for the host (game client API): an event the client posts on the event bus.
package net.runelite.api.events;

import net.runelite.api.*;

@lombok.Value
public class GameObjectSpawned {
    /**
     * No tile here, unlike the client's event, which also gives the tile.
     */
    GameObject gameObject;
}
