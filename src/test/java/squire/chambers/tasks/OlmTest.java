/*
 * Exercises the Olm room: ChambersTracker follows head and hand animations, projectiles, graphics
 * and trap objects, and the loot and leave tasks run once the fight ends. olmRoom lays a START
 * floor with the END template placed at ROOM, sets the level varbit 5425 and puts the player
 * inside. spawn adds an object to the client and posts GameObjectSpawned. animate only swaps an
 * object's animation, which the tracker picks up on the next tick, so every change is followed by
 * a tick before its assertion.
 */
package squire.chambers.tasks;

import static net.runelite.api.InstanceTemplates.RAIDS_END;
import static net.runelite.api.InstanceTemplates.RAIDS_START;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.List;
import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.widgets.Widget;
import org.junit.jupiter.api.Test;

class OlmTest {
    /** The final room: the END template on plane 0, the bottom level reached. */
    private static final WorldPoint ROOM = new WorldPoint(Raid.BASE_X + 32, Raid.BASE_Y + 32, 0);

    private static Raid olmRoom(int levelIndex) throws Exception {
        // The END template is placed so that its origin is ROOM, on plane 0.
        Raid raid = new Raid().lay(new InstanceTemplates[] {RAIDS_START}).room(0, 1, 1, RAIDS_END).start();
        // Varbit 5425 is the raid level: 4 is the bottom level with the fight on, and 5 is read as
        // the fight being over.
        raid.client.getVarbits().put(5425, levelIndex);
        raid.client.setRunEnabled(true);
        // The player stands at dx 10, west of the head placed at dx 15.
        raid.client.getLocalPlayer().setWorldLocation(ROOM.dx(10).dy(5));
        return raid;
    }

    private static GameObject spawn(Raid raid, int id, WorldPoint at, ChamberAttack state) {
        GameObject object = new GameObject(id, "", at);
        animate(object, state);
        raid.client.getObjects().add(object);
        raid.host.post(new GameObjectSpawned(object));
        return object;
    }

    private static void animate(GameObject object, ChamberAttack state) {
        // The tracker reads each attack from the animation id of the object's DynamicObject
        // renderable.
        object.setRenderable(new DynamicObject(new Animation(state.getAnimationId()), 0));
    }

    @Test
    void trackerFollowsTheHeadAndHandAnimationsThroughTheAttackCycle() throws Exception {
        Raid raid = olmRoom(4);
        ChambersTracker tracker = raid.plugin().getTracker();
        // The tracker stays off until the head object has spawned and a tick has run.
        assertFalse(tracker.isEnabled());
        GameObject head = spawn(raid, ChambersTracker.OBJECT_ID_CENTER, ROOM.dx(15).dy(10), ChamberAttack.HILL_N);
        raid.tick(1);
        assertTrue(tracker.isEnabled());
        assertEquals(0, tracker.getPlayerSide()); // the player is west of the head
        // Spawning the head in HILL_N leaves 6 attack ticks on the first step.
        assertEquals(6, tracker.getAttackTicks());
        assertEquals(1, tracker.getStepCounter());

        // an attack sets the timer to a full step; each step is 4 ticks, four steps end a phase
        animate(head, ChamberAttack.ATTACK_A);
        raid.tick(1);
        // ATTACK_A resets the timer to a full step of 4 ticks.
        assertEquals(4, tracker.getAttackTicks());
        raid.tick(4);
        assertEquals(2, tracker.getStepCounter());
        raid.tick(12);
        // Four ticks move the step from 1 to 2, and twelve more add three steps. The step count
        // passes 4, wraps back to 1 and moves the phase on to 2.
        assertEquals(1, tracker.getStepCounter());
        assertEquals(2, tracker.getAttackPhase());

        // the hand's animations set the phase; after the head's pipe animation the east move goes to phase 4
        GameObject hand = spawn(raid, ChambersTracker.OBJECT_ID_WEST, ROOM.dx(10).dy(10), ChamberAttack.HAZARD_ZONE_LEFT);
        raid.tick(1);
        // Once the hand spawns it becomes the tracked object, and its HAZARD_ZONE_LEFT animation
        // sets phase 3.
        assertSame(hand, tracker.getTrackedObject());
        assertEquals(3, tracker.getAttackPhase());
        animate(hand, ChamberAttack.MOVE_EAST_ATTACK_N);
        raid.tick(1);
        // MOVE_EAST_ATTACK_N alone sets phase 1; the same east move after the head's PIPE_N gives
        // phase 4 below.
        assertEquals(1, tracker.getAttackPhase());
        animate(head, ChamberAttack.PIPE_N);
        animate(hand, ChamberAttack.MOVE_EAST_ATTACK_S);
        raid.tick(1);
        assertEquals(4, tracker.getAttackPhase());
        animate(hand, ChamberAttack.MOVE_EAST_A);
        raid.tick(1);
        // MOVE_EAST_A pauses the tracker and MOVE_WEST_B resumes it.
        assertTrue(tracker.isPaused());
        animate(hand, ChamberAttack.MOVE_WEST_B);
        raid.tick(1);
        assertFalse(tracker.isPaused());

        raid.client.getLocalPlayer().setWorldLocation(ROOM.dx(20).dy(5));
        raid.tick(1);
        // At dx 20 the player is east of the head, so the side becomes 1.
        assertEquals(1, tracker.getPlayerSide());
    }

    @Test
    void trackerTakesThePrayerEffectsAndHazardsFromProjectilesAndGraphics() throws Exception {
        Raid raid = olmRoom(4);
        ChambersTracker tracker = raid.plugin().getTracker();
        Player player = raid.client.getLocalPlayer();
        raid.host.post(new ProjectileSpawned(new Projectile(1340, ROOM, player.getWorldLocation())));
        // Prayer is set as soon as the event is posted, with no tick, and the latest projectile
        // decides it: 1340 gives missiles and 1339 gives magic.
        assertSame(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer());
        raid.host.post(new ProjectileSpawned(new Projectile(1339, ROOM, player.getWorldLocation())));
        assertSame(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayer());

        Projectile acid = new Projectile(1354, ROOM, player.getWorldLocation());
        acid.setInteracting(player);
        // A projectile aimed at the player and a graphic on the player each add one effect, two in
        // total.
        raid.host.post(new ProjectileSpawned(acid));
        player.setGraphic(1351);
        raid.host.post(new GraphicChanged(player));
        assertEquals(2, tracker.getActiveEffects().size());
        // After BURN's tick delay both effects have expired, so the acid effect lasts no longer
        // than that.
        raid.tick(ChamberState.BURN.getTickDelay());
        assertTrue(tracker.getActiveEffects().isEmpty());

        WorldPoint flame = ROOM.dx(12).dy(12);
        WorldPoint portal = ROOM.dx(14).dy(12);
        WorldPoint trap = ROOM.dx(16).dy(12);
        // Each hazard sits on its own tile in a row two tiles apart, so each list must hold
        // exactly its own tile: graphic 1363 is a flame, 1359 another hazard, and the trap object
        // is listed by location.
        raid.client.getGraphicsObjects().add(new GraphicsObject(1363, LocalPoint.fromWorld(raid.client, flame)));
        raid.client.getGraphicsObjects().add(new GraphicsObject(1359, LocalPoint.fromWorld(raid.client, portal)));
        raid.client.getObjects().add(new GameObject(ChambersTracker.OBJECT_ID_TRAP, "", trap));
        raid.tick(1);
        assertEquals(List.of(flame), tracker.getFlameTiles());
        assertEquals(List.of(portal), tracker.getOtherHazardTiles());
        assertEquals(List.of(trap), tracker.getObjectLocations());
        // Removing the graphics empties both tile lists on the next tick.
        raid.client.getGraphicsObjects().clear();
        raid.tick(1);
        assertTrue(tracker.getFlameTiles().isEmpty());
        assertTrue(tracker.getOtherHazardTiles().isEmpty());
    }

    @Test
    void afterTheRaidTheChestIsLootedAndThenTheRaidIsLeft() throws Exception {
        Raid raid = olmRoom(4);
        // The chest widget is group 539, child 1 with one child; the rewards are child 5 holding a
        // single reward widget.
        Widget chest = new Widget(539, 1, -1, "");
        chest.addChild(new Widget(539, 1, 11, ""));
        Widget rewards = new Widget(539, 5, -1, "");
        Widget reward = new Widget(539, 5, 0, "", "");
        rewards.addChild(reward);
        raid.client.getWidgets().addAll(List.of(chest, rewards));
        raid.client.getDialogOptions().add("");

        // still in the fight: neither acts
        raid.tick(1);
        // At level 4 the fight is still on, so neither the loot task nor the leave task takes the
        // tick.
        assertNull(raid.plugin().getCurrentTask());

        // At level 5 the loot task clicks the reward widget, whose action is null.
        raid.client.getVarbits().put(5425, 5);
        int logged = raid.client.log().size();
        raid.tick(1);
        assertEquals("Loot Chest", raid.plugin().getCurrentTask());
        assertTrue(raid.actionsSince(logged).contains("Widget(539,5,0): null"));

        // Clearing the reward's actions lets the loot attempt be marked on this tick, and the
        // leave task takes over on the next.
        reward.setActions();
        raid.tick(1);
        assertTrue(raid.plugin().isLootAttempted());
        raid.tick(1);
        assertEquals("Leave Raid", raid.plugin().getCurrentTask());

        raid.client.setInInstancedRegion(false);
        raid.tick(1);
        // Leaving the instance resets the loot flag for the next raid.
        assertFalse(raid.plugin().isLootAttempted());
    }
}
