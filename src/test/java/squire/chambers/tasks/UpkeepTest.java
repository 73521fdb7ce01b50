/*
 * Drives the raid plug-in tick by tick on a laid-out floor and checks its upkeep tasks: enabling
 * run, eating, dropping spare items, taking overloads and seeds, and the damage tracker's count of
 * special-attack hits. Each test builds a Raid through raid(), changes the stub client's data
 * (varbits, levels, inventory, ground items, NPCs), ticks, and reads back either the plug-in's
 * last acting task name or the client's action log. TaskPlugin sets that name only when a task
 * acts and never clears it. So a test that expects a task checks it right after the tick that
 * should set it.
 */
package squire.chambers.tasks;

import static net.runelite.api.InstanceTemplates.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.Test;

/**
 * Upkeep in the raid, through the plug-in ticked by the stand-in host. The tasks' hidden item
 * names are null at run time and String.startsWith(null) throws, so where a task would look
 * through the inventory by name the inventory is left empty.
 */
class UpkeepTest {
    /** A raid on one floor, the player in the given room, the game at the given level index. */
    private static Raid raid(int level, ChamberBoss at, InstanceTemplates... rooms) throws Exception {
        Raid raid = new Raid().lay(rooms).start();
        // Run starts on so the run task has nothing to do at first; the run test switches it off
        // again itself.
        raid.client.setRunEnabled(true);
        // Varbit 5425 carries the level index raid() takes; the drop and seed tests change the
        // same varbit mid-test to move to another level.
        raid.client.getVarbits().put(5425, level);
        raid.tick(1);
        // The player stands at offset (10, 10) from the room's origin, so items later placed at
        // (12, 12) in the same room are two tiles away on each axis.
        raid.put(raid.room(at), 10, 10);
        return raid;
    }

    private static List<Integer> inventoryIds(Raid raid) {
        // Keeps the inventory order, so an assertion on this list also checks which items remain
        // and in what order.
        return raid.client.getInventory().stream().map(Item::getId).collect(Collectors.toList());
    }

    @Test
    void runIsTurnedOnFromTheEnergyThresholdUp() throws Exception {
        Raid raid = raid(1, ChamberBoss.START, RAIDS_START, RAIDS_TEKTON);
        raid.client.setRunEnabled(false);
        // At energy 3 run stays off and at 4 it comes on, which puts the task's threshold exactly
        // at 4; each value gets its own tick so the task sees it.
        raid.client.setRunEnergy(3);
        raid.tick(1);
        assertFalse(raid.client.isRunEnabled());
        raid.client.setRunEnergy(4);
        raid.tick(1);
        assertTrue(raid.client.isRunEnabled());
        // getCurrentTask gives the name of the last task that acted, so this proves the run task
        // itself acted on that tick.
        assertEquals("Enabling run", raid.plugin().getCurrentTask());
    }

    @Test
    void foodIsEatenBelowTheNextRoomsThresholdAndBackupFoodAfterThreeTries() throws Exception {
        Raid raid = raid(1, ChamberBoss.TEKTON, RAIDS_START, RAIDS_TEKTON, RAIDS_VASA);
        // The task is pulled from the plug-in's list to read its eatAttempts counter directly;
        // orElseThrow fails the test if no EatFoodTask was submitted.
        EatFoodTask eat = (EatFoodTask) raid.plugin().getTasks().stream()
            .filter(EatFoodTask.class::isInstance).findFirst().orElseThrow();
        NPC vasa = new NPC(7566, "", raid.room(ChamberBoss.VASA).origin.dx(16).dy(16));
        raid.client.getNpcs().add(vasa);
        // Hitpoints 25 are above the threshold of 20 while this NPC stands in the next room, so
        // nothing is eaten. Once it is removed the same 25 triggers eating, so the threshold
        // without it is above 25.
        raid.client.getBoostedLevels().put(Skill.HITPOINTS, 25);
        raid.tick(1);
        // Vasa ahead and standing: the threshold is 20
        assertNotEquals("Eating food", raid.plugin().getCurrentTask());
        raid.client.getNpcs().remove(vasa);
        raid.tick(1);
        assertEquals("Eating food", raid.plugin().getCurrentTask());
        raid.tick(2);
        // The eating tick plus these two ticks give three tries, one for each tick spent eating.
        assertEquals(3, eat.eatAttempts);
        // attack drained: the fourth try is the backup food, the tries stay at three
        raid.client.getBoostedLevels().put(Skill.ATTACK, 90);
        raid.tick(1);
        assertEquals(3, eat.eatAttempts);
        assertEquals("Eating food", raid.plugin().getCurrentTask());
        // attack back: a new round of tries while the health is still low
        raid.client.getBoostedLevels().put(Skill.ATTACK, 99);
        raid.tick(1);
        // The counter reads 1, not 4, so eating normal food again after the backup starts the
        // count over.
        assertEquals(1, eat.eatAttempts);
    }

    @Test
    void spareItemsAreDroppedByTheNextRoomsRuleBeforeTheLeaderStarts() throws Exception {
        Raid raid = raid(0, ChamberBoss.START, RAIDS_START, RAIDS_ICE_DEMON, RAIDS_CRABS);
        raid.client.getVarbits().put(5432, 1);
        for (int id : new int[] {229, 590, 2347, 20885}) {
            raid.client.getInventory().add(new Item(id, ""));
        }
        // Only the end state is asserted, so the four ticks hold whether the three items go one
        // per tick or together.
        raid.tick(4);
        // the tinderbox stays for the ice demon ahead; vial, grubs and hammer go
        assertEquals(List.of(590), inventoryIds(raid));
        assertEquals("Dropping spare items", raid.plugin().getCurrentTask());

        // After the level index becomes 1, item 2347, dropped before, is kept and appended after
        // 590, so the drop rule depends on the level.
        raid.client.getVarbits().put(5425, 1);
        raid.client.getInventory().add(new Item(2347, ""));
        raid.tick(1);
        assertEquals(List.of(590, 2347), inventoryIds(raid));
    }

    @Test
    void overloadInTheRoomIsTakenAndAFullInventoryFreesOneSlotFirst() throws Exception {
        Raid raid = raid(1, ChamberBoss.TEKTON, RAIDS_START, RAIDS_TEKTON);
        // Stub Client.record writes target + ": " + action, and a pick-up here has a null action,
        // which is why the expected entry ends in ": null".
        raid.client.getGroundItems().add(new TileItem(20996, "", raid.room(ChamberBoss.TEKTON).origin.dx(12).dy(12)));
        // The log length before the tick marks where actionsSince starts, so actions recorded
        // during setup are not compared.
        int logged = raid.client.log().size();
        raid.tick(1);
        assertEquals(List.of("TileItem(#20996): null"), raid.actionsSince(logged));
        assertEquals("Manage Overloads", raid.plugin().getCurrentTask());

        // one held: none is taken
        raid.client.getInventory().add(new Item(20996, ""));
        logged = raid.client.log().size();
        raid.tick(1);
        assertFalse(raid.actionsSince(logged).contains("TileItem(#20996): null"));

        // full: the first item that is not gear is dropped, then the overload is taken
        raid.client.getInventory().clear();
        // Slot 3 is WEAPON's index in EquipmentInventorySlot, so item 4151 counts as gear and is
        // passed over when a slot must be freed.
        raid.client.getItemStats().put(4151, new ItemStats(ItemEquipmentStats.builder().slot(3).build()));
        raid.client.getInventory().add(new Item(4151, ""));
        // One gear item plus 27 others fill all 28 slots; the first item that is not gear is id
        // 1000, the one expected to be dropped.
        for (int i = 0; i < 27; i++) {
            raid.client.getInventory().add(new Item(1000 + i, ""));
        }
        logged = raid.client.log().size();
        // Two ticks, one for the drop and one for the pick-up, in the order the expected log
        // shows. The final size of 27 counts item 1000 as gone and no overload as added to the
        // list.
        raid.tick(2);
        assertEquals(List.of("Item(#1000): Drop", "TileItem(#20996): null"), raid.actionsSince(logged));
        assertEquals(27, raid.client.getInventory().size());
    }

    @Test
    void seedsAreTakenOnlyInTheRoomThePlayerIsInAndNotAtTheBottom() throws Exception {
        Raid raid = raid(1, ChamberBoss.TEKTON, RAIDS_START, RAIDS_TEKTON, RAIDS_VASA);
        // The seed lies in Vasa's room, not the room the player stands in, so nothing may be
        // taken.
        raid.client.getGroundItems().add(new TileItem(20909, "", raid.room(ChamberBoss.VASA).origin.dx(3).dy(3)));
        int logged = raid.client.log().size();
        raid.tick(1);
        assertFalse(raid.actionsSince(logged).contains("TileItem(#20909): null"));

        raid.client.getGroundItems().add(new TileItem(20909, "", raid.room(ChamberBoss.TEKTON).origin.dx(12).dy(12)));
        logged = raid.client.log().size();
        raid.tick(1);
        assertTrue(raid.actionsSince(logged).contains("TileItem(#20909): null"));
        assertEquals("Pick Seeds", raid.plugin().getCurrentTask());

        // The seed still lies in the player's room; with level index 4 it is no longer taken, so
        // the level alone stops seed picking.
        raid.client.getVarbits().put(5425, 4);
        logged = raid.client.log().size();
        raid.tick(1);
        assertFalse(raid.actionsSince(logged).contains("TileItem(#20909): null"));
    }

    @Test
    void damageTrackerCountsSpecialAttackHitsOfATrackedWeaponUntilTheRoomResets() throws Exception {
        Raid raid = raid(1, ChamberBoss.TEKTON, RAIDS_START, RAIDS_TEKTON);
        DamageTracker tracker = raid.plugin().getDamageTracker();
        // The player is interacting with this NPC, wielding weapon 13576 with the special attack
        // on; CombatOptions reads that flag straight from the stub client.
        NPC target = new NPC(7540, "", raid.room(ChamberBoss.TEKTON).origin.dx(14).dy(10));
        raid.client.getLocalPlayer().setInteracting(target);
        raid.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(13576, ""));
        raid.client.setSpecialAttackEnabled(true);
        raid.tick(1);
        // the hit lands a tick after the special attack was turned on
        raid.host.post(new HitsplatApplied(target, new Hitsplat(30, true)));
        // One own special hit of 30 is not yet enough to cross the threshold.
        assertTrue(tracker.isBelowThreshold());
        raid.tick(1);
        // A hit of 30 not marked as the player's and an own hit of 0 both leave the tracker below
        // its threshold.
        raid.host.post(new HitsplatApplied(target, new Hitsplat(30, false)));
        raid.host.post(new HitsplatApplied(target, new Hitsplat(0, true)));
        assertTrue(tracker.isBelowThreshold());
        raid.host.post(new HitsplatApplied(target, new Hitsplat(30, true)));
        // A second own non-zero hit during the special attack crosses the threshold.
        assertFalse(tracker.isBelowThreshold());

        // Object 29881 spawning on the target's tile resets the tracker for the room, so it reads
        // below the threshold again.
        raid.host.post(new GameObjectSpawned(new GameObject(29881, "", target.getWorldLocation())));
        assertTrue(tracker.isBelowThreshold());
    }
}
