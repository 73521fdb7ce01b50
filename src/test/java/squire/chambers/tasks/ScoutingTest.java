/*
 * Covers room tracking, scouting for an allowed layout, plan rules taken from config, the level
 * varbit's mapping to ChamberProgress, the scout counters and cooldown, the overlay's text, and
 * the split timer for each raid. The raid() helper lays a single floor, starts it, ticks once so
 * the layout exists, and puts the player in the start room. Most tests then tick and read state
 * back through the plug-in, setting varbits through the client or through the host.
 */
package squire.chambers.tasks;

import static net.runelite.api.InstanceTemplates.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.awt.Color;
import java.util.List;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import org.junit.jupiter.api.Test;

class ScoutingTest {
    /**
     * WITH_CRABS differs from VALID only in its third room, crabs instead of tightrope.
     */
    private static final InstanceTemplates[] WITH_CRABS = {RAIDS_START, RAIDS_TEKTON, RAIDS_CRABS, RAIDS_VASA, RAIDS_THIEVING, RAIDS_GUARDIANS};
    /**
     * VALID uses only rooms that the default config allows.
     */
    private static final InstanceTemplates[] VALID = {RAIDS_START, RAIDS_TEKTON, RAIDS_TIGHTROPE, RAIDS_VASA, RAIDS_THIEVING, RAIDS_GUARDIANS};

    private static Raid raid(InstanceTemplates[] floor) throws Exception {
        Raid raid = new Raid().lay(floor);
        raid.client.setRunEnabled(true);
        raid.start();
        raid.tick(1);
        raid.put(raid.room(ChamberBoss.START), 10, 10);
        return raid;
    }

    @Test
    void autoRoomFollowsThePlayerFromRoomToRoom() throws Exception {
        Raid raid = raid(VALID);
        raid.tick(1);
        // The current room, the next room and the index all follow the room the player stands in.
        assertSame(ChamberBoss.START, raid.plugin().getCurrentRoom().room);
        assertSame(ChamberBoss.TEKTON, raid.plugin().getNextRoom().room);
        assertEquals(0, raid.plugin().getRoomIndex());

        raid.put(raid.room(ChamberBoss.TEKTON), 3, 3);
        raid.tick(1);
        assertSame(ChamberBoss.TEKTON, raid.plugin().getCurrentRoom().room);
        assertSame(ChamberBoss.TIGHTROPE, raid.plugin().getNextRoom().room);
        assertEquals(1, raid.plugin().getRoomIndex());
    }

    @Test
    void scoutingRerollsAForbiddenLayoutAndHandsOverAValidOne() throws Exception {
        Raid raid = new Raid();
        // Crabs are disabled before the floor is laid, so the first layout is forbidden.
        raid.host.getInjector().getInstance(ConfigManager.class).setConfiguration("squirechambers", "enableCrabs", false);
        raid.lay(WITH_CRABS);
        raid.client.setRunEnabled(true);
        raid.start();
        raid.tick(1);
        raid.put(raid.room(ChamberBoss.START), 10, 10);
        // the reroll object: its name and actions are the hidden strings ("" and null here)
        TileObject reroll = new TileObject(29789, "", raid.room(ChamberBoss.START).origin.dx(12).dy(12), "", null);
        raid.client.getObjects().add(reroll);

        int log = raid.client.log().size();
        raid.tick(1);
        // The reroll object is clicked with an empty action, under the task name "Scouting for a
        // raid".
        assertEquals(List.of(reroll + ": "), raid.actionsSince(log));
        assertEquals("Scouting for a raid", raid.plugin().getCurrentTask());

        // Laying VALID gives the next layout. After three ticks it has been read without crabs,
        // and a further tick sends nothing, so it is accepted.
        raid.lay(VALID);
        raid.tick(3);
        assertFalse(raid.plugin().getLayout().getRooms().contains(ChamberBoss.CRABS));
        log = raid.client.log().size();
        raid.tick(1);
        assertTrue(raid.actionsSince(log).isEmpty());
    }

    @Test
    void planRulesFollowTheConfig() throws Exception {
        Raid raid = raid(VALID);
        ScoutRaidTask task = raid.host.getInjector().getInstance(ScoutRaidTask.class);
        // The plan is checked against the layout copied into the static ChambersTask.layout.
        ChambersTask.layout = raid.plugin().getLayout();
        assertTrue(task.isPlanValid());
        ConfigManager config = raid.host.getInjector().getInstance(ConfigManager.class);
        config.setConfiguration("squirechambers", "enableThieving", false);
        // Turning off a room that VALID holds, thieving or Vasa, makes the plan invalid.
        assertFalse(task.isPlanValid());
        config.setConfiguration("squirechambers", "enableThieving", true);
        config.setConfiguration("squirechambers", "enableVasa", false);
        assertFalse(task.isPlanValid());
    }

    @Test
    void progressFollowsTheLevelVarbit() throws Exception {
        Raid raid = new Raid();
        // The index is the value of varbit 5425; levels 2 and 3 both read as the lower level.
        ChamberProgress[] byLevel = {ChamberProgress.WAITING_FOR_LEADER_TO_START, ChamberProgress.EXPLORING_UPPER_LEVEL,
            ChamberProgress.REACHED_LOWER_LEVEL, ChamberProgress.REACHED_LOWER_LEVEL, ChamberProgress.REACHED_BOTTOM, ChamberProgress.GET_OUT};
        for (int level = 0; level < byLevel.length; level++) {
            raid.client.getVarbits().put(5425, level);
            assertSame(byLevel[level], ProgressVarbits.getProgressState());
        }
        raid.client.getVarbits().put(5425, 2);
        raid.client.getVarbits().put(6385, 1);
        // With varbit 6385 at 1, level 2 reads as the middle level instead.
        assertSame(ChamberProgress.REACHED_MIDDLE_LEVEL, ProgressVarbits.getProgressState());
        raid.client.getVarbits().put(5425, -1);
        assertSame(ChamberProgress.GET_OUT, ProgressVarbits.getProgressState());
        // A level of -1 reads as GET_OUT and also counts as the leader having started.
        assertTrue(ProgressVarbits.hasLeaderStarted());
    }

    @Test
    void scoutCountersCountOverTicks() throws Exception {
        Raid raid = raid(VALID);
        // While varbit 5432 is 1 a scout is running, and varbit 5422 carries its tick counter.
        raid.host.setVarbit(5432, 1);
        for (int counter : new int[] {10, 37, 20}) {
            raid.client.getVarbits().put(5422, counter);
            raid.tick(1);
        }
        ScoutTracker tracker = raid.plugin().getScoutTracker();
        // The kept count is 37, the largest of 10, 37 and 20, not the last value.
        assertEquals(37, tracker.getScoutTicks());
        raid.host.setVarbit(5432, 0);
        // Clearing 5432 ends the scout: the count becomes 1, its 37 ticks are added to the total
        // and the running count returns to 0.
        raid.tick(1);
        assertEquals(1, tracker.getScoutCount());
        assertEquals(37, tracker.getAccumulatedTicks());
        assertEquals(0, tracker.getScoutTicks());

        ScoutCooldown cooldown = raid.plugin().getScoutCooldown();
        // -1 means no cooldown is running.
        assertEquals(-1, cooldown.getTicksRemaining());
        raid.host.setVarbit(5418, 3);
        raid.tick(5);
        // With varbit 5418 at 3 and five ticks run, 20 ticks remain.
        assertEquals(20, cooldown.getTicksRemaining());
        assertEquals(3, cooldown.getVarbitValue());
        raid.host.setVarbit(5418, 0);
        // Clearing the varbit gives -1 at once, without a tick.
        assertEquals(-1, cooldown.getTicksRemaining());
    }

    @Test
    void overlayShowsThePluginsValues() throws Exception {
        Raid raid = raid(VALID);
        raid.tick(1);
        RaidOverlay overlay = raid.plugin().getOverlay();
        // render gets a null graphics context here; the text lines are kept in getLastFrame.
        overlay.render(null);
        List<String> lines = overlay.getLastFrame();
        assertEquals(4, lines.size());
        // The leader has not started, so the third line's timer still shows zero.
        assertTrue(lines.get(2).endsWith("00:00:00"));
        assertTrue(lines.get(3).endsWith("" + raid.plugin().getCurrentTask()));
        raid.host.getInjector().getInstance(ConfigManager.class).setConfiguration("squirechambers", "paintDisabled", true);
        // With paint disabled, render returns null.
        assertNull(overlay.render(null));
    }

    @Test
    void eachRaidHasItsOwnSplitTimerFromTheLeadersStart() throws Exception {
        Raid raid = raid(VALID);
        List<InfoBox> boxes = raid.host.getInjector().getInstance(InfoBoxManager.class).getInfoBoxes();
        SplitTimerInfoBox last = null;
        for (int run = 0; run < 2; run++) {
            // In the instance before the leader starts, no timer box is shown.
            raid.client.setInInstancedRegion(true);
            raid.tick(1);
            assertTrue(boxes.isEmpty());
            raid.client.getVarbits().put(5425, 1);
            raid.tick(1);
            SplitTimerInfoBox timer = raid.plugin().getSplitTimer();
            // Level 1 adds a new white timer as the only info box, a different object from the
            // last run's.
            assertEquals(List.of(timer), boxes);
            assertNotSame(last, timer);
            assertSame(Color.WHITE, timer.getTextColor());
            for (int level = 2; level <= 5; level++) {
                raid.client.getVarbits().put(5425, level);
                raid.tick(1);
            }
            // Reaching level 5 turns the timer green.
            assertSame(Color.GREEN, timer.getTextColor());
            raid.client.setInInstancedRegion(false);
            raid.client.getVarbits().put(5425, 0);
            raid.tick(1);
            // Leaving the instance with the level back at 0 removes the box, so the next run
            // starts without one.
            assertTrue(boxes.isEmpty());
            last = timer;
        }
    }
}
