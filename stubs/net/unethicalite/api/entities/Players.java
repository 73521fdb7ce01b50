// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players {
    public static Player getLocal() {
        return Static.getClient().getLocalPlayer();
    }

    public static List<Player> getAll(Predicate<Player> filter) {
        return Entities.all(Static.getClient().getPlayers(), filter);
    }
}
