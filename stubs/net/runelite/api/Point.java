// Stand-in for the host (game client API): a 2D point.
package net.runelite.api;

import lombok.Value;

@Value
public class Point {
    int x;
    int y;
}
