// Stand-in for the host (game client API): per-tile movement flags of one plane (0 = free).
package net.runelite.api;

import lombok.Value;

@Value
public class CollisionData {
    int[][] flags;
}
