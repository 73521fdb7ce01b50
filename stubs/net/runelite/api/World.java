// Stand-in for the host (game client API): a game world of the world list.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class World {
    private int id;
    private int location;
    private int playerCount;
    private boolean members;
    private boolean normal;
    private String activity;

    @Override
    public String toString() {
        return "World " + id;
    }
}
