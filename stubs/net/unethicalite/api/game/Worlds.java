// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.client.Static;

public class Worlds {
    public static World getCurrentWorld() {
        Client client = Static.getClient();
        return client.getWorlds().stream().filter(w -> w.getId() == client.getWorld()).findFirst().orElse(null);
    }

    public static World getRandom(Predicate<World> filter) {
        List<World> list = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
        return list.isEmpty() ? null : list.get(Rand.nextInt(0, list.size()));
    }

    public static boolean isHopperOpen() {
        return Static.getClient().isWorldHopperOpen();
    }

    public static void openHopper() {
        Static.getClient().record("World hopper", "open");
        Static.getClient().setWorldHopperOpen(true);
    }

    /**
     * Here the world changes at once; in the game a hop passes through a loading phase first.
     */
    public static void hopTo(World world) {
        Client client = Static.getClient();
        client.record(world, "hop");
        client.setWorld(world.getId());
        client.setWorldHopperOpen(false);
    }
}
