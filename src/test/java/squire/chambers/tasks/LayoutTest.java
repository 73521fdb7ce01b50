/*
 * Checks that the plug-in reads a laid-out raid instance into a ChamberLayout and a list of
 * RaidRoom entries, and that LayoutSolver names combat rooms it cannot identify. Raid builds the
 * floors from instance templates, start() and tick() drive the plug-in, and the results are read
 * back through the plug-in's getters. Leaving the instanced region clears both the layout and the
 * rooms.
 */
package squire.chambers.tasks;

import static net.runelite.api.InstanceTemplates.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class LayoutTest {
    @Test
    void instanceGivesLayoutAndRoomsAndForgetsThemOutside() throws Exception {
        // The room list is the floors joined in order: four rooms on the top floor, three on the
        // floor below, then END, eight in all.
        Raid raid = new Raid().lay(
            new InstanceTemplates[] {RAIDS_START, RAIDS_TEKTON, RAIDS_CRABS, RAIDS_VASA},
            new InstanceTemplates[] {RAIDS_SCAVENGERS, RAIDS_THIEVING, RAIDS_FARMING2},
            new InstanceTemplates[] {RAIDS_END}).start();
        raid.tick(1);
        ChamberLayout layout = raid.plugin().getLayout();
        // The path has one character per room, in the same order as getRooms.
        assertEquals("-NNE#SS#", layout.getPath());
        assertEquals(List.of(ChamberBoss.START, ChamberBoss.TEKTON, ChamberBoss.CRABS, ChamberBoss.VASA,
            ChamberBoss.SCAVENGERS, ChamberBoss.THIEVING, ChamberBoss.FARMING, ChamberBoss.END), layout.getRooms());
        assertEquals(new WorldPoint(Raid.BASE_X, Raid.BASE_Y, 3), layout.getStart());

        List<RaidRoom> rooms = raid.plugin().getRooms();
        assertEquals(8, rooms.size());
        RaidRoom tekton = rooms.get(1);
        // Tekton, one room north of start, has its origin 32 tiles up. Its entrance is 15 tiles
        // east on that row, and its exit is 31 tiles above the entrance.
        assertEquals(new WorldPoint(Raid.BASE_X, Raid.BASE_Y + 32, 3), tekton.origin);
        assertEquals(new WorldPoint(Raid.BASE_X + 15, Raid.BASE_Y + 32, 3), tekton.entrancePoint);
        assertEquals(new WorldPoint(Raid.BASE_X + 15, Raid.BASE_Y + 63, 3), tekton.exitPoint);
        // The fifth room opens the lower floor: plane 2, with its origin 32 tiles east and 64
        // north of the base.
        assertEquals(new WorldPoint(Raid.BASE_X + 32, Raid.BASE_Y + 64, 2), rooms.get(4).origin);
        assertSame(ChamberTemplate.TEMPLATE_EAST, rooms.get(2).template);

        // With the instance left, the next tick drops the layout and empties the room list.
        raid.client.setInInstancedRegion(false);
        raid.tick(1);
        assertNull(raid.plugin().getLayout());
        assertTrue(raid.plugin().getRooms().isEmpty());
    }

    @Test
    void solverFillsUnknownCombatRoomsAndRefusesAmbiguousOnes() {
        ChamberBoss[] known = {ChamberBoss.TEKTON, ChamberBoss.VASA, ChamberBoss.UNKNOWN_COMBAT};
        // solve returns true when the known bosses fit a single order and writes the boss it finds
        // over UNKNOWN_COMBAT; null entries stay null.
        assertTrue(LayoutSolver.solve(known));
        assertEquals(ChamberBoss.GUARDIANS, known[2]);
        ChamberBoss[] withNull = {ChamberBoss.TEKTON, ChamberBoss.VASA, null};
        assertTrue(LayoutSolver.solve(withNull));
        assertNull(withNull[2]);

        ChamberBoss[] one = {ChamberBoss.TEKTON, ChamberBoss.UNKNOWN_COMBAT};
        // One known boss alone does not pin down an order, so solve refuses.
        assertFalse(LayoutSolver.solve(one));
        // Tekton then Guardians two rooms on fits two of the orders
        ChamberBoss[] ambiguous = {ChamberBoss.TEKTON, ChamberBoss.UNKNOWN_COMBAT, ChamberBoss.GUARDIANS};
        assertFalse(LayoutSolver.solve(ambiguous));
        // On refusal the unknown entry is left as it was.
        assertEquals(ChamberBoss.UNKNOWN_COMBAT, ambiguous[1]);
    }

    @Test
    void unknownRoomOfTheInstanceIsFilledFromTheCombatOrder() throws Exception {
        // RAIDS_LOBBY is read as an unknown combat room, and the combat order fills it as
        // GUARDIANS.
        Raid raid = new Raid().lay(new InstanceTemplates[] {RAIDS_START, RAIDS_TEKTON, RAIDS_VASA, RAIDS_CRABS, RAIDS_LOBBY}).start();
        raid.tick(1);
        assertEquals(Arrays.asList(ChamberBoss.START, ChamberBoss.TEKTON, ChamberBoss.VASA, ChamberBoss.CRABS, ChamberBoss.GUARDIANS),
            raid.plugin().getLayout().getRooms());
    }
}
