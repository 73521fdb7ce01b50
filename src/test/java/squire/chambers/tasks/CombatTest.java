package squire.chambers.tasks;

import static net.runelite.api.InstanceTemplates.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.List;
import java.util.Set;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import org.junit.jupiter.api.Test;

/**
 * The combat rooms, each through the plug-in in a raid laid START, the room, then the next room.
 * Hidden strings are null or "" at run time: the room's NPCs and objects are named "" and carry
 * the actions "" and null, so the lookups match as they would. A lookup of a name that
 * contains a null hidden string fails on any NPC, which cuts the fights short here.
 */
class CombatTest {
    private Raid raid;
    private RaidRoom room;
    private RaidRoom next;

    /** Lays START, the room and the next room; the room's task is idle while the player stands in START; then the raid starts. */
    private void lay(InstanceTemplates template, ChamberBoss kind) throws Exception {
        raid = new Raid().lay(new InstanceTemplates[] {RAIDS_START, template, RAIDS_TEKTON == template ? RAIDS_VASA : RAIDS_TEKTON}).start();
        raid.tick(1);
        room = raid.room(kind);
        next = raid.plugin().getRooms().get(2);
        raid.put(raid.room(ChamberBoss.START), 10, 10);
        int log = raid.client.log().size();
        raid.tick(1);
        assertEquals(List.of(), raid.actionsSince(log));
        raid.client.getVarbits().put(5425, 1);
    }

    private List<String> tick() {
        int log = raid.client.log().size();
        raid.tick(1);
        return raid.actionsSince(log);
    }

    private NPC npc(int dx, int dy) {
        NPC npc = new NPC(1, "", room.origin.dx(dx).dy(dy));
        npc.setActions("", null);
        raid.client.getNpcs().add(npc);
        return npc;
    }

    /** With the room's exit open and nothing left in it, one walk takes the player into the next room. */
    private void walksOn() {
        raid.client.getNpcs().clear();
        raid.client.getBlockedTiles().clear();
        int log = raid.client.log().size();
        for (int i = 0; i < 30 && raid.plugin().getCurrentRoom() != next; i++) {
            raid.tick(1);
        }
        assertSame(next, raid.plugin().getCurrentRoom());
        assertEquals(List.of("Walk: " + next.entrancePoint), raid.actionsSince(log).stream().filter(a -> a.startsWith("Walk")).toList());
    }

    @Test
    void shamansPraysNearAShamanWaitsInTheRoomAndWalksOn() throws Exception {
        lay(RAIDS_SHAMANS, ChamberBoss.SHAMANS);
        raid.client.getBlockedTiles().add(room.exitPoint);
        raid.put(room, 10, 10);
        npc(12, 12);
        assertEquals(List.of("Prayers: [PIETY]", "Walk: " + room.origin.dx(16).dy(16)), tick());
        walksOn();
    }

    @Test
    void mysticsPraysOpensTheBarrierOnceATickAndWalksOn() throws Exception {
        lay(RAIDS_MYSTICS, ChamberBoss.MYSTICS);
        raid.client.getBlockedTiles().add(room.exitPoint);
        raid.put(room, 10, 10);
        npc(20, 20);
        tick();
        assertEquals(Set.of(Prayer.PROTECT_FROM_MAGIC, Prayer.PIETY), raid.client.getActivePrayers());

        raid.client.getNpcs().clear();
        TileObject barrier = new TileObject(1, "", room.origin.dx(12).dy(12), "", null);
        raid.client.getObjects().add(barrier);
        assertEquals(List.of("Prayers: disable all", barrier + ": "), tick());
        raid.client.getObjects().clear();
        assertEquals(List.of("Walk: " + room.origin.dx(16).dy(16)), tick());
        walksOn();
    }
}
