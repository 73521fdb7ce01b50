package gg.squire.cox;

import net.runelite.api.Client;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.Host;

/**
 * The example: does the host's part (injector, plug-in start, game ticks) over a small stand-in
 * world with the player in the raid's lobby, and prints each tick which task acted and what it did.
 * After the lobby ticks the player enters a raid instance laid from map templates; the example
 * prints the layout the plug-in reads and the room the player is in. Argument: the number of
 * ticks (default 10).
 */
public class Example {
    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 10;
        Host<SquireChambersPlugin> host = new Host<>(SquireChambersPlugin.class);
        Client client = host.getClient();
        layLobby(client);
        layParty(client);
        host.start();
        Object room = null;
        for (int t = 1; t <= ticks; t++) {
            int logged = client.log().size();
            if (t == LOBBY_TICKS + 1) {
                layRaid(client, RAID);
                System.out.println("-- the player enters the raid");
            }
            host.tick();
            SquireChambersPlugin plugin = host.getPlugin();
            if (t == LOBBY_TICKS + 1) {
                System.out.println("layout: " + plugin.getLayout());
            }
            if (plugin.getCurrentRoom() != null && plugin.getCurrentRoom() != room) {
                room = plugin.getCurrentRoom();
                System.out.println("room " + plugin.getRoomIndex() + ": " + plugin.getCurrentRoom().room
                    + (plugin.getNextRoom() == null ? "" : ", next " + plugin.getNextRoom().room));
            }
            String task = host.getPlugin().getCurrentTask();
            System.out.printf("tick %d: %s%n", t, logged == client.log().size() ? "-" : task + " -> "
                + String.join("; ", client.log().subList(logged, client.log().size())));
        }
        host.stop();
    }

    /** Ticks spent in the lobby before the raid. */
    static final int LOBBY_TICKS = 5;
    /** The example raid: one array of room templates a floor, from the top floor down. */
    static final InstanceTemplates[][] RAID = {
        {InstanceTemplates.RAIDS_START, InstanceTemplates.RAIDS_TEKTON, InstanceTemplates.RAIDS_THIEVING, InstanceTemplates.RAIDS_VASA},
        {InstanceTemplates.RAIDS_SCAVENGERS, InstanceTemplates.RAIDS_GUARDIANS, InstanceTemplates.RAIDS_FARMING},
        {InstanceTemplates.RAIDS_MYSTICS, InstanceTemplates.RAIDS_TIGHTROPE},
        {InstanceTemplates.RAIDS_END}};
    /** The snake the rooms of each floor follow over the 3x3 room grid; a floor starts below where the one above ends. */
    private static final int[][] SNAKE = {{0, 0}, {0, 1}, {0, 2}, {1, 2}, {1, 1}, {1, 0}, {2, 0}, {2, 1}, {2, 2}};

    /**
     * Lays a raid instance: each room's 4x4 chunks hold its template's chunks, the first floor on
     * plane 3; the player stands in the start room.
     */
    public static void layRaid(Client client, InstanceTemplates[]... floors) {
        client.setBaseX(3264);
        client.setBaseY(5184);
        int at = 0;
        int step = 1;
        for (int f = 0; f < floors.length; f++) {
            for (int i = 0; i < floors[f].length; i++) {
                if (i > 0) {
                    if (at + step < 0 || at + step >= SNAKE.length) {
                        step = -step;
                    }
                    at += step;
                }
                layRoom(client, 3 - f, SNAKE[at][0], SNAKE[at][1], floors[f][i]);
            }
        }
        client.setInInstancedRegion(true);
        client.getLocalPlayer().setWorldLocation(new WorldPoint(client.getBaseX() + 10, client.getBaseY() + 10, 3));
    }

    /** Lays one room's 4x4 chunks from the template. */
    public static void layRoom(Client client, int plane, int rx, int ry, InstanceTemplates template) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                client.getInstanceTemplateChunks()[plane][rx * 4 + i][ry * 4 + j] = template.toChunkData(plane, 0) + (i << 14) + (j << 3);
            }
        }
    }

    /** The raid's lobby: the player outside the instance, with full run energy. */
    static void layLobby(Client client) {
        client.setLocalPlayer(new Player("Player", new WorldPoint(1246, 3562, 0)));
        client.setRunEnergy(100);
        client.setRunEnabled(false);
        client.getRealLevels().put(Skill.HITPOINTS, 99);
    }

    /** The lobby's party interface, open with no party yet (leader varp -1): its button's action slot is empty. */
    static void layParty(Client client) {
        client.getVarps().put(1427, -1);
        client.getWidgets().add(new Widget(499, 0, -1, "", (String) null));
    }
}
