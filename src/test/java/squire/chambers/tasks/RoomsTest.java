package squire.chambers.tasks;

import static net.runelite.api.InstanceTemplates.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.List;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import org.junit.jupiter.api.Test;

/** The raid's puzzle and floor rooms, played through the plug-in in a stand-in raid. */
class RoomsTest {
    /** Top floor: start, thieving, scavengers, farming, tightrope; below: scavengers, farming, end. */
    static Raid raid() throws Exception {
        Raid raid = new Raid().lay(
            new InstanceTemplates[] {RAIDS_START, RAIDS_THIEVING, RAIDS_SCAVENGERS, RAIDS_FARMING, RAIDS_TIGHTROPE},
            new InstanceTemplates[] {RAIDS_SCAVENGERS2, RAIDS_FARMING2, RAIDS_END}).start();
        raid.client.getVarbits().put(5425, 1);
        raid.tick(1);
        return raid;
    }

    static TileObject object(Raid raid, int id, RaidRoom room, int dx, int dy, String... actions) {
        TileObject o = new TileObject(id, "", room.origin.dx(dx).dy(dy), actions);
        raid.client.getObjects().add(o);
        return o;
    }

    /** Puts the player in the room, ticks once and gives what was done. */
    static List<String> step(Raid raid, RaidRoom room, int dx, int dy) {
        raid.put(room, dx, dy);
        int log = raid.client.log().size();
        raid.tick(1);
        return raid.actionsSince(log);
    }

    @Test
    void startRoomOpensTheWayThenWalksOn() throws Exception {
        Raid raid = raid();
        RaidRoom start = raid.room(ChamberBoss.START);
        raid.client.getBlockedTiles().add(start.exitPoint);
        TileObject barrier = object(raid, 1, start, 20, 15, "");
        assertEquals(List.of(barrier + ": "), step(raid, start, 5, 5));
        assertEquals("Start room", raid.plugin().getCurrentTask());

        raid.client.getBlockedTiles().clear();
        step(raid, start, 5, 5);
        assertEquals(raid.room(ChamberBoss.THIEVING).entrancePoint, raid.client.getDestination());
    }

    @Test
    void thievingPicksFromTheChestAndFreesASlotForIt() throws Exception {
        Raid raid = raid();
        RaidRoom thieving = raid.room(ChamberBoss.THIEVING);
        TileObject chest = object(raid, 29742, thieving, 10, 10, "");
        assertEquals(List.of(chest + ": "), step(raid, thieving, 5, 5));

        for (int i = 0; i < 27; i++) {
            raid.client.getInventory().add(new Item(995, 1));
        }
        // more than five seeds keep the seed picking idle
        raid.client.getInventory().add(new Item(20909, 6));
        List<String> acts = step(raid, thieving, 5, 5);
        assertEquals(1, acts.size());
        assertTrue(acts.get(0).endsWith(": Drop"));
        assertEquals(27, raid.client.getInventory().size());
    }

    @Test
    void scavengersAndFarmingOfTheTopFloorWalkThroughAndPrayAgainstTheScavenger() throws Exception {
        Raid raid = raid();
        RaidRoom scavengers = raid.room(ChamberBoss.SCAVENGERS);
        RaidRoom farming = raid.room(ChamberBoss.FARMING);
        step(raid, scavengers, 5, 5);
        assertEquals(farming.entrancePoint, raid.client.getDestination());

        raid.client.setDestination(null);
        raid.client.getBlockedTiles().add(scavengers.exitPoint);
        raid.client.getNpcs().add(new NPC(1, "", scavengers.origin.dx(6).dy(5)));
        step(raid, scavengers, 5, 5);
        assertEquals(scavengers.exitPoint, raid.client.getDestination());
        assertTrue(raid.client.isPrayerActive(Prayer.PROTECT_FROM_MELEE));

        raid.client.getNpcs().clear();
        raid.client.setDestination(null);
        step(raid, farming, 5, 5);
        assertEquals(raid.room(ChamberBoss.TIGHTROPE).entrancePoint, raid.client.getDestination());
        raid.client.getBlockedTiles().add(farming.exitPoint);
        step(raid, farming, 5, 5);
        assertEquals(farming.exitPoint, raid.client.getDestination());
    }
}
