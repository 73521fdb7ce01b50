// Stand-in for the host (game client API): a player.
package net.runelite.api;

public class Player extends Actor {
    public Player() {
    }

    public Player(String name, net.runelite.api.coords.WorldPoint location) {
        setName(name);
        setWorldLocation(location);
    }
}
