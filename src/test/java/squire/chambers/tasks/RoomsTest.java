/*
 * Plays the plug-in's prep, puzzle and floor room tasks in a two-floor raid and checks the actions
 * each tick sends. The helpers lay the raid with the leader started at level 1, find rooms by kind
 * and plane, place objects and inventory items, and step() puts the player at an offset in a room,
 * ticks once and returns what was logged. Walks are read through the client's destination. A
 * blocked exit tile keeps a task working in its own room instead of walking to the next room's
 * entrance. prepRaid stores empty Olm equipment setups so the prep tasks have nothing to change
 * into.
 */
package squire.chambers.tasks;

import static net.runelite.api.InstanceTemplates.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.client.util.Log;
import gg.squire.cox.Raid;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.Test;

/**
 * The raid's prep, puzzle and floor rooms, played through the plug-in in a stand-in raid. Hidden
 * names and actions are "" or null at run time, so the world's objects, NPCs and items are named
 * "" (or null where the lookup takes a null name) and their actions are "".
 */
class RoomsTest {
    private static final int SEED = 20909;
    private static final int RAKE = 5341;
    private static final int DIBBER = 5343;
    private static final int SPADE = 952;

    /**
     * Top floor (plane 3): start, tightrope, thieving, scavengers, farming, crabs; below (plane 2):
     * scavengers, farming, end. The leader has started.
     */
    static Raid raid() throws Exception {
        Raid raid = new Raid().lay(
            new InstanceTemplates[] {RAIDS_START, RAIDS_TIGHTROPE, RAIDS_THIEVING, RAIDS_SCAVENGERS, RAIDS_FARMING, RAIDS_CRABS},
            new InstanceTemplates[] {RAIDS_SCAVENGERS2, RAIDS_FARMING2, RAIDS_END}).start();
        // Level 1 means the leader has started and the upper level is being explored.
        raid.client.getVarbits().put(5425, 1);
        // The first tick builds the layout and room list that room() and raid.room read.
        raid.tick(1);
        return raid;
    }

    /** The room of that kind on the plane. */
    static RaidRoom room(Raid raid, ChamberBoss kind, int plane) {
        // Scavengers and farming exist on both floors, so the plane picks one; orElseThrow fails
        // the test if the room is absent.
        return raid.plugin().getRooms().stream()
            .filter(r -> r.room == kind && r.origin.getPlane() == plane).findFirst().orElseThrow();
    }

    static TileObject object(Raid raid, int id, RaidRoom room, int dx, int dy) {
        // The object's name and action are "", as the hidden strings are at run time.
        TileObject o = new TileObject(id, "", room.origin.dx(dx).dy(dy), "");
        raid.client.getObjects().add(o);
        return o;
    }

    static Item give(Raid raid, int id, int quantity) {
        Item item = new Item(id, "");
        item.setQuantity(quantity);
        raid.client.getInventory().add(item);
        return item;
    }

    /** Puts the player in the room, ticks once and gives what was done. */
    static List<String> step(Raid raid, RaidRoom room, int dx, int dy) {
        // The player is placed at the given offset from the room's origin before the tick.
        raid.put(room, dx, dy);
        int log = raid.client.log().size();
        raid.tick(1);
        return raid.actionsSince(log);
    }

    /** A step in the room walks to the next room's entrance; already walking there, the walk is not sent again and the lower tasks get the tick. */
    static void walksOnOnce(Raid raid, RaidRoom room, RaidRoom next) {
        // The first step starts the walk. The tick after it must not log any Walk action, because
        // the destination is already set.
        step(raid, room, 5, 5);
        assertEquals(next.entrancePoint, raid.client.getDestination());
        int log = raid.client.log().size();
        raid.tick(1);
        assertFalse(raid.actionsSince(log).stream().anyMatch(a -> a.startsWith("Walk")));
    }

    /** The farming room below the top floor, where the prep steps run: the Olm sets are stored (nothing to wear). */
    static Raid prepRaid() throws Exception {
        Raid raid = raid();
        // All 14 slots are empty ids and names, so nothing has to be worn.
        EquipmentSetup worn = new EquipmentSetup(new int[14], new int[14], new String[14]);
        raid.plugin().setOlmHeadSetup(worn);
        raid.plugin().setOlmLeftHandSetup(worn);
        raid.plugin().setOlmRightHandSetup(worn);
        return raid;
    }

    @Test
    void startRoomOpensTheWayThenWalksOn() throws Exception {
        Raid raid = raid();
        RaidRoom start = raid.room(ChamberBoss.START);
        // With the exit blocked, the barrier (id 1, at dx 20, dy 15) is clicked with an empty
        // action, and the room task names itself "Start room".
        raid.client.getBlockedTiles().add(start.exitPoint);
        TileObject barrier = object(raid, 1, start, 20, 15);
        assertEquals(List.of(barrier + ": "), step(raid, start, 5, 5));
        assertEquals("Start room", raid.plugin().getCurrentTask());

        raid.client.getBlockedTiles().clear();
        // With the exit clear, the task walks to the tightrope room's entrance.
        step(raid, start, 5, 5);
        assertEquals(raid.room(ChamberBoss.TIGHTROPE).entrancePoint, raid.client.getDestination());
    }

    @Test
    void thievingPicksFromTheChestFreesASlotForItAndWalksOnOnce() throws Exception {
        Raid raid = raid();
        RaidRoom thieving = raid.room(ChamberBoss.THIEVING);
        TileObject chest = object(raid, 29742, thieving, 10, 10);
        // With an empty inventory the chest at dx 10, dy 10 is searched.
        assertEquals(List.of(chest + ": "), step(raid, thieving, 5, 5));

        // The first item is kept so its drop can be matched; 27 single items plus the seed stack
        // fill all 28 slots.
        Item junk = give(raid, 995, 1);
        for (int i = 0; i < 26; i++) {
            give(raid, 995, 1);
        }
        // with two seeds the seed picking fails on its null hidden item prefix; the room's task still acts on that tick
        give(raid, SEED, 2);
        // Only the first item is dropped, leaving 27.
        assertEquals(List.of(junk + ": Drop"), step(raid, thieving, 5, 5));
        assertEquals(27, raid.client.getInventory().size());

        // enough collected: the walk on is sent once while it is under way
        raid.plugin().setCollectedCount(30);
        walksOnOnce(raid, thieving, raid.room(ChamberBoss.SCAVENGERS));
    }

    @Test
    void tightropeRoomOpensTheWayThenWalksOnOnce() throws Exception {
        Raid raid = raid();
        RaidRoom rope = raid.room(ChamberBoss.TIGHTROPE);
        raid.client.getBlockedTiles().add(rope.exitPoint);
        TileObject wall = object(raid, 1, rope, 9, 9);
        // While the exit is blocked, the wall object is clicked with a null action.
        assertEquals(List.of(wall + ": null"), step(raid, rope, 5, 5));

        raid.client.getBlockedTiles().clear();
        walksOnOnce(raid, rope, raid.room(ChamberBoss.THIEVING));
    }

    @Test
    void scavengersAndFarmingOfTheTopFloorWalkThroughAndPrayAgainstTheScavenger() throws Exception {
        Raid raid = raid();
        RaidRoom scavengers = raid.room(ChamberBoss.SCAVENGERS);
        RaidRoom farming = raid.room(ChamberBoss.FARMING);
        // Scavengers on the top floor is only walked through to the farming room's entrance.
        step(raid, scavengers, 5, 5);
        assertEquals(farming.entrancePoint, raid.client.getDestination());

        // The destination is cleared so each assertion sees only the walk sent on its own tick.
        raid.client.setDestination(null);
        raid.client.getBlockedTiles().add(scavengers.exitPoint);
        // A scavenger one tile east of the player turns on melee protection, and with the exit
        // blocked the walk goes to the room's own exit.
        raid.client.getNpcs().add(new NPC(1, "", scavengers.origin.dx(6).dy(5)));
        step(raid, scavengers, 5, 5);
        assertEquals(scavengers.exitPoint, raid.client.getDestination());
        assertTrue(raid.client.isPrayerActive(Prayer.PROTECT_FROM_MELEE));

        raid.client.getNpcs().clear();
        raid.client.setDestination(null);
        // The farming room walks on to crabs, or to its own exit once that exit is blocked.
        step(raid, farming, 5, 5);
        assertEquals(raid.room(ChamberBoss.CRABS).entrancePoint, raid.client.getDestination());
        raid.client.getBlockedTiles().add(farming.exitPoint);
        step(raid, farming, 5, 5);
        assertEquals(farming.exitPoint, raid.client.getDestination());
    }

    @Test
    void scavengersBelowGatherTheirDropsFightThemAndWalkOnWithEnough() throws Exception {
        Raid raid = raid();
        // a melee weapon worn: the room's Olm left-hand set is built from it
        raid.client.getItemStats().put(4151, new ItemStats(ItemEquipmentStats.builder()
            .slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).aslash(80).str(80).aspeed(4).build()));
        WeaponMap.StyleMap.put(4151, WeaponStyle.MELEE);
        raid.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(4151, ""));
        try {
            RaidRoom scavengers = room(raid, ChamberBoss.SCAVENGERS, 2);
            give(raid, SEED, 6);
            TileItem drop = new TileItem(20911, "", scavengers.origin.dx(7).dy(7));
            raid.client.getGroundItems().add(drop);
            // A ground drop is picked up first, with an empty action.
            assertEquals(List.of(drop + ": "), step(raid, scavengers, 5, 5));

            raid.client.getGroundItems().clear();
            // The NPC's name is null because this lookup takes a null name; it is attacked with an
            // empty action.
            NPC scavenger = new NPC(1, null, scavengers.origin.dx(20).dy(20));
            raid.client.getNpcs().add(scavenger);
            assertEquals(List.of(scavenger + ": "), step(raid, scavengers, 5, 5));

            // With 16 of item 20911 and 4 of item 20910 held, the task stops fighting and walks to
            // the lower farming room.
            give(raid, 20911, 16);
            give(raid, 20910, 4);
            step(raid, scavengers, 5, 5);
            assertEquals(room(raid, ChamberBoss.FARMING, 2).entrancePoint, raid.client.getDestination());
        } finally {
            WeaponMap.StyleMap.clear();
        }
    }

    @Test
    void seedsAreFetchedFromTheEndRoomAndTheRakeLeftInTheFarmingRoom() throws Exception {
        Raid raid = prepRaid();
        RaidRoom farming = room(raid, ChamberBoss.FARMING, 2);
        RaidRoom end = raid.room(ChamberBoss.END);
        // The rake and six seeds are held while the player stands in the end room.
        Item rake = give(raid, RAKE, 1);
        give(raid, SEED, 6);
        step(raid, end, 5, 5);
        // From the end room the walk goes to dx 15, dy 15 in the lower farming room.
        assertEquals(farming.origin.dx(15).dy(15), raid.client.getDestination());
        raid.client.getBlockedTiles().add(farming.exitPoint);
        step(raid, end, 5, 5);
        // Once the farming exit is blocked, the walk goes to the end room's entrance instead.
        assertEquals(end.entrancePoint, raid.client.getDestination());

        // In the farming room the rake is dropped and leaves the inventory.
        assertTrue(step(raid, farming, 5, 5).contains(rake + ": Drop"));
        assertFalse(raid.client.getInventory().contains(rake));
    }

    @Test
    void toolsAreTakenFromTheChestThenTheSeedsPlanted() throws Exception {
        Raid raid = prepRaid();
        RaidRoom farming = room(raid, ChamberBoss.FARMING, 2);
        Item seeds = give(raid, SEED, 6);
        // With no tool chest in the room, the task walks to dx 15, dy 15.
        step(raid, farming, 5, 5);
        assertEquals(farming.origin.dx(15).dy(15), raid.client.getDestination());

        TileObject tools = object(raid, 29771, farming, 3, 3);
        // The tool chest is used with a null action while the dibber or the spade is missing.
        assertEquals(List.of(tools + ": null"), step(raid, farming, 5, 5));
        give(raid, DIBBER, 1);
        assertEquals(List.of(tools + ": null"), step(raid, farming, 5, 5));

        give(raid, SPADE, 1);
        TileObject patch = object(raid, 29765, farming, 8, 3);
        // With both tools held, the seed stack is used on the patch.
        assertEquals(List.of(seeds + ": Use on " + patch), step(raid, farming, 5, 5));
        assertEquals("Prep Farming", raid.plugin().getCurrentTask());
    }

    @Test
    void vialsBeyondTheFreeSlotsAreDropped() throws Exception {
        Raid raid = prepRaid();
        RaidRoom farming = room(raid, ChamberBoss.FARMING, 2);
        for (int i = 0; i < 27; i++) {
            give(raid, 20800, 1);
        }
        give(raid, SEED, 6);
        // The 27 vials and the seed stack fill all 28 slots.
        List<String> acts = step(raid, farming, 5, 5);
        // 28 slots, less the one and two kept free: 25 vials stay
        assertEquals(2, acts.size());
        assertTrue(acts.stream().allMatch(a -> a.endsWith(": Drop")));
        assertEquals("Prep Get Vials", raid.plugin().getCurrentTask());
    }

    @Test
    void eachRoomTaskStaysIdleOutsideItsRoom() throws Exception {
        Raid raid = prepRaid();
        // the top floor's farming room with both ways shut, so that its own task gives the tick on
        RaidRoom farming = raid.room(ChamberBoss.FARMING);
        raid.client.getBlockedTiles().add(farming.exitPoint);
        raid.client.getBlockedTiles().add(farming.entrancePoint);
        // Bait for every room task is placed in the top floor's farming room: chest, tool chest
        // and patch objects, a null-named and an empty-named NPC, a ground drop, and the rake,
        // dibber and seeds.
        List<Object> bait = List.of(object(raid, 29742, farming, 6, 5), object(raid, 29771, farming, 4, 5),
            object(raid, 29765, farming, 5, 6), new NPC(1, null, farming.origin.dx(5).dy(4)),
            new NPC(2, "", farming.origin.dx(4).dy(4)), new TileItem(20911, "", farming.origin.dx(6).dy(6)),
            give(raid, RAKE, 1), give(raid, DIBBER, 1), give(raid, SEED, 6));
        raid.client.getNpcs().add((NPC) bait.get(3));
        raid.client.getNpcs().add((NPC) bait.get(4));
        raid.client.getGroundItems().add((TileItem) bait.get(5));

        // The log line count must not grow, which shows no task threw during the tick.
        int logLines = Log.lines().size();
        List<String> acts = step(raid, farming, 5, 5);
        assertEquals(logLines, Log.lines().size(), "no task failed");
        // No walk and no action on any bait may be logged.
        assertTrue(acts.stream().noneMatch(a -> a.startsWith("Walk") || bait.stream().anyMatch(b -> a.startsWith(b + ":"))), acts::toString);
    }
}
