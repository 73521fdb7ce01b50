package gg.squire.cox;

import java.util.List;
import java.util.Objects;
import net.runelite.api.Client;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.Host;
import squire.chambers.tasks.ChamberBoss;
import squire.chambers.tasks.RaidRoom;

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
        String shownTask = null;
        for (int t = 1; t <= ticks; t++) {
            int logged = client.log().size();
            playGame(host, t);
            host.tick();
            String task = host.getPlugin().getCurrentTask();
            System.out.printf("tick %d: %s%n", t, logged == client.log().size() && Objects.equals(task, shownTask) ? "-" : task + " -> "
                + String.join("; ", client.log().subList(logged, client.log().size())));
            shownTask = task;
        }
        host.stop();
    }

    private static RaidRoom shownRoom;
    private static int roomTicks;

    /**
     * The game's part before each tick: the party enters the raid, the leader starts it, the raid
     * level follows the floor the player is on, a room is done after a few ticks (its objects
     * go, and a player who stays is moved on, down the stairs where the path goes down), and the
     * Olm room ends the raid with the chest's reward.
     */
    private static void playGame(Host<SquireChambersPlugin> host, int t) {
        Client client = host.getClient();
        SquireChambersPlugin plugin = host.getPlugin();
        if (t == LOBBY_TICKS + 1) {
            layRaid(client, RAID);
            System.out.println("-- the player enters the raid");
        } else if (t == LOBBY_TICKS + 2) {
            System.out.println("layout: " + plugin.getLayout());
            client.getWidgets().add(new Widget(500, 14, -1, ""));
        } else if (t == LOBBY_TICKS + SCOUT_TICKS + 1) {
            System.out.println("-- the leader starts the raid");
        }
        if (client.getVarbitValue(5425) > 4) {
            // the reward taken once it is clicked
            client.getWidgets().stream().filter(w -> w.getGroupId() == 539 && w.getChildId() == 5).forEach(w -> w.getChild(0).setActions());
        }
        if (t <= LOBBY_TICKS + SCOUT_TICKS || client.getVarbitValue(5425) > 4) {
            return;
        }
        client.getVarbits().put(5425, 4 - client.getPlane());
        // the rooms are tracked above the Olm floor; on it the player is in the last room
        RaidRoom room = client.getPlane() == 0 ? plugin.getRooms().get(plugin.getRooms().size() - 1) : plugin.getCurrentRoom();
        if (room != shownRoom) {
            shownRoom = room;
            roomTicks = 0;
            client.getObjects().clear();
            client.getNpcs().clear();
            layRoom(client, room);
            System.out.println("room: " + room.room + (room.room == ChamberBoss.END ? "" : ", next " + plugin.getNextRoom().room));
        } else if (++roomTicks == ROOM_TICKS) {
            client.getObjects().clear();
            client.getNpcs().clear();
            if (room.room == ChamberBoss.END) {
                System.out.println("-- Olm is dead: the raid is over");
                client.getVarbits().put(5425, 5);
                Widget chest = new Widget(539, 1, -1, "");
                chest.addChild(new Widget(539, 1, 11, ""));
                Widget rewards = new Widget(539, 5, -1, "");
                rewards.addChild(new Widget(539, 5, 0, "", ""));
                client.getWidgets().addAll(List.of(chest, rewards));
                client.getDialogOptions().add("");
            }
        } else if (roomTicks == 2 * ROOM_TICKS && plugin.getNextRoom() != null && plugin.getNextRoom() != room) {
            RaidRoom next = plugin.getNextRoom();
            client.getLocalPlayer().setWorldLocation(next.origin.getPlane() < room.origin.getPlane()
                ? next.origin.dx(15).dy(15) : next.entrancePoint);
            client.setDestination(null);
        }
    }


    /** Ticks spent in the lobby before the raid. */
    static final int LOBBY_TICKS = 5;
    /** The example raid: one array of room templates a floor, from the top floor down. */
    static final InstanceTemplates[][] RAID = {
        {InstanceTemplates.RAIDS_START, InstanceTemplates.RAIDS_TEKTON, InstanceTemplates.RAIDS_THIEVING},
        {InstanceTemplates.RAIDS_SCAVENGERS, InstanceTemplates.RAIDS_FARMING, InstanceTemplates.RAIDS_VASA},
        {InstanceTemplates.RAIDS_TIGHTROPE, InstanceTemplates.RAIDS_GUARDIANS},
        {InstanceTemplates.RAIDS_END}};
    /** Ticks in the raid before the leader starts it. */
    static final int SCOUT_TICKS = 3;
    /** Ticks after which the game finishes the room the player is in. */
    static final int ROOM_TICKS = 5;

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

    /** What the room holds: the start room's barrier, Tekton's anvil, the thieving chest (named "" and acted on with the hidden strings, "" or null at run time). */
    static void layRoom(Client client, RaidRoom room) {
        if (room.room == ChamberBoss.START) {
            client.getObjects().add(new TileObject(1, "", room.origin.dx(20).dy(15), "", null));
        } else if (room.room == ChamberBoss.TEKTON) {
            client.getObjects().add(new TileObject(2, "", room.origin.dx(12).dy(12), ""));
        } else if (room.room == ChamberBoss.THIEVING) {
            client.getObjects().add(new TileObject(29742, "", room.origin.dx(10).dy(10), ""));
        }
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
