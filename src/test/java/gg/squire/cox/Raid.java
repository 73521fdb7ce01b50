package gg.squire.cox;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.Host;
import squire.chambers.tasks.ChamberBoss;
import squire.chambers.tasks.RaidRoom;

/**
 * Test fixture: the plug-in loaded by the stand-in host in a raid instance laid from map
 * templates as the example lays them (the first floor on plane 3).
 */
public class Raid {
    public static final int BASE_X = 3264;
    public static final int BASE_Y = 5184;

    public final Host<SquireChambersPlugin> host = new Host<>(SquireChambersPlugin.class);
    public final Client client = host.getClient();

    public Raid() {
        client.setBaseX(BASE_X);
        client.setBaseY(BASE_Y);
        client.setLocalPlayer(new Player("Player", new WorldPoint(BASE_X - 50, BASE_Y, 0)));
        for (Skill skill : Skill.values()) {
            client.getRealLevels().put(skill, 99);
        }
    }

    /** Lays the instance: one array of room templates a floor, from the top floor down (see Example.layRaid). */
    public Raid lay(InstanceTemplates[]... floors) {
        WorldPoint at = client.getLocalPlayer().getWorldLocation();
        Example.layRaid(client, floors);
        client.getLocalPlayer().setWorldLocation(at);
        return this;
    }

    /** Lays one room's 4x4 chunks from the template. */
    public Raid room(int plane, int rx, int ry, InstanceTemplates template) {
        Example.layRoom(client, plane, rx, ry, template);
        return this;
    }

    public Raid start() throws Exception {
        host.start();
        return this;
    }

    public SquireChambersPlugin plugin() {
        return host.getPlugin();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            host.tick();
        }
    }

    /** The first room of that kind on the plug-in's path. */
    public RaidRoom room(ChamberBoss kind) {
        List<RaidRoom> rooms = plugin().getRooms();
        return rooms.stream().filter(r -> r.room == kind).findFirst().orElseThrow();
    }

    /** Puts the player on a tile of the room, offset from its south-west corner. */
    public WorldPoint put(RaidRoom room, int dx, int dy) {
        WorldPoint p = room.origin.dx(dx).dy(dy);
        client.getLocalPlayer().setWorldLocation(p);
        return p;
    }

    /** Actions recorded since the given log size. */
    public List<String> actionsSince(int logSize) {
        return client.log().subList(logSize, client.log().size());
    }
}
