// Stand-in for the host (game client API): an animation by id.
package net.runelite.api;

import lombok.Value;

@Value
public class Animation {
    int id;
}
