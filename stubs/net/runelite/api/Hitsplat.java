// Stand-in for the host (game client API): a hit on an actor.
package net.runelite.api;

import lombok.Value;

@Value
public class Hitsplat {
    /**
     * No hitsplat type here; RuneLite's Hitsplat derives isMine from its type.
     */
    int amount;
    boolean mine;
}
