// Stand-in for the host (game client API): a scene tile.
package net.runelite.api;

import lombok.Value;

@Value
public class Tile {
    Point sceneLocation;
    int plane;
}
