package gg.squire.cox;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.Host;

/**
 * The example: does the host's part (injector, plug-in start, game ticks) over a small stand-in
 * world with the player in the raid's lobby, and prints each tick which task acted and what it did.
 * Argument: the number of ticks (default 10).
 */
public class Example {
    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 10;
        Host<SquireChambersPlugin> host = new Host<>(SquireChambersPlugin.class);
        Client client = host.getClient();
        layLobby(client);
        host.start();
        for (int t = 1; t <= ticks; t++) {
            int logged = client.log().size();
            host.tick();
            String task = host.getPlugin().getCurrentTask();
            System.out.printf("tick %d: %s%n", t, logged == client.log().size() ? "-" : task + " -> "
                + String.join("; ", client.log().subList(logged, client.log().size())));
        }
        host.stop();
    }

    /** The raid's lobby: the player outside the instance, with full run energy. */
    static void layLobby(Client client) {
        client.setLocalPlayer(new Player("Player", new WorldPoint(1246, 3562, 0)));
        client.setRunEnergy(100);
        client.setRunEnabled(false);
        client.getRealLevels().put(Skill.HITPOINTS, 99);
    }
}
