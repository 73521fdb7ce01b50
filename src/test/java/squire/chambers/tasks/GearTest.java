/*
 * Runs EquipmentLoader, BestGearTask and the plug-in's setup step against inventories built item
 * by item, then compares the item id chosen for each slot, with 0 for a slot left empty. Each test
 * gets a fresh Raid fixture whose plug-in is started before the test and stopped after it, and the
 * static weapon-style map is cleared on both sides. give() registers an item's stats and, for a
 * weapon, its style, then adds the item to the inventory; wear() moves it to an equipment slot.
 * Tests that need the plug-in inside a raid call enterRaid() first, which lays one floor and ticks
 * once.
 */
package squire.chambers.tasks;

import static net.runelite.api.EquipmentInventorySlot.BODY;
import static net.runelite.api.EquipmentInventorySlot.CAPE;
import static net.runelite.api.EquipmentInventorySlot.HEAD;
import static net.runelite.api.EquipmentInventorySlot.SHIELD;
import static net.runelite.api.EquipmentInventorySlot.WEAPON;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.Raid;
import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.Host;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Gear: the sets EquipmentLoader builds from the inventory and what is worn, and their use by the
 * tasks. The hidden item names are "" or null at run time: a "" name test matches every weapon,
 * so where the loader looks a weapon up by name it takes the first weapon held.
 */
class GearTest {
    private Raid raid;
    private Host<SquireChambersPlugin> host;
    private Client client;

    @BeforeEach
    void startPlugin() throws Exception {
        // The map is static and shared with CombatTest, which clears it only after each of its
        // tests, so it is emptied here before any item gets a style.
        WeaponMap.StyleMap.clear();
        raid = new Raid();
        host = raid.host;
        client = raid.client;
        // A new player at (3300, 5200) on plane 0 replaces the fixture's; Raid.lay keeps that tile
        // when enterRaid lays the rooms.
        client.setLocalPlayer(new Player("Player", new WorldPoint(3300, 5200, 0)));
        client.getRealLevels().put(Skill.ATTACK, 99);
        client.getRealLevels().put(Skill.STRENGTH, 99);
        client.setRunEnabled(true);
        host.start();
    }

    @AfterEach
    void stopPlugin() throws Exception {
        host.stop();
        WeaponMap.StyleMap.clear();
    }

    @Test
    void vespulaTakesTheMagicOrRangedSetByTheWeaponsStyle() {
        // Two weapons of different styles, and a helm for each: 3 with magic attack, 4 with ranged
        // attack.
        Item staff = give(1, WeaponStyle.MAGIC, stats(WEAPON).amagic(20).mdmg(5));
        Item bow = give(2, WeaponStyle.RANGE, stats(WEAPON).arange(70).rstr(20));
        give(3, null, stats(HEAD).amagic(6));
        give(4, null, stats(HEAD).arange(6));

        // With the staff first in the inventory, the magic set is expected: staff 1 with the magic
        // helm 3.
        int[] magic = EquipmentLoader.getSetForTarget(ChamberBoss.VESPULA);
        assertEquals(1, magic[WEAPON.getSlotIdx()]);
        assertEquals(3, magic[HEAD.getSlotIdx()]);

        // Taking both weapons out and adding them back in swapped order puts the bow first. The
        // set then turns ranged, bow 2 with helm 4, so the weapon held first decides the style.
        client.getInventory().removeAll(List.of(staff, bow));
        client.getInventory().addAll(List.of(bow, staff));
        int[] ranged = EquipmentLoader.getSetForTarget(ChamberBoss.VESPULA);
        assertEquals(2, ranged[WEAPON.getSlotIdx()]);
        assertEquals(4, ranged[HEAD.getSlotIdx()]);
    }

    @Test
    void aRoomWithoutGearHasNoSet() {
        // Even with a magic weapon held, these two rooms are expected to give no set at all.
        give(1, WeaponStyle.MAGIC, stats(WEAPON).amagic(20));
        assertNull(EquipmentLoader.getSetForTarget(ChamberBoss.THIEVING));
        assertNull(EquipmentLoader.getSetForTarget(ChamberBoss.MYSTICS));
    }

    @Test
    void withNoWeaponHeldARoomGetsItsArmourWithoutAWeapon() {
        // Only a strength helm is held. The Guardians set still wears it and leaves the weapon at
        // 0, and Vespula's set, whose style follows the weapon, also has weapon 0.
        give(3, null, stats(HEAD).str(4));
        int[] set = EquipmentLoader.getSetForTarget(ChamberBoss.GUARDIANS);
        assertEquals(3, set[HEAD.getSlotIdx()]);
        assertEquals(0, set[WEAPON.getSlotIdx()]);
        assertEquals(0, EquipmentLoader.getSetForTarget(ChamberBoss.VESPULA)[WEAPON.getSlotIdx()]);
    }

    @Test
    void aTwoHandedWeaponClearsTheShieldSlot() {
        // With the one-handed wand held, the Ice Demon set keeps shield 5, which has magic attack.
        give(5, null, stats(SHIELD).amagic(10));
        Item wand = give(1, WeaponStyle.MAGIC, stats(WEAPON).amagic(15));
        assertEquals(5, EquipmentLoader.getSetForTarget(ChamberBoss.ICE_DEMON)[SHIELD.getSlotIdx()]);

        // Once the wand is swapped for a two-handed staff with more magic attack, the staff is
        // chosen and the shield slot drops to 0.
        client.getInventory().remove(wand);
        give(2, WeaponStyle.MAGIC, stats(WEAPON).amagic(20).isTwoHanded(true));
        int[] set = EquipmentLoader.getSetForTarget(ChamberBoss.ICE_DEMON);
        assertEquals(2, set[WEAPON.getSlotIdx()]);
        assertEquals(0, set[SHIELD.getSlotIdx()]);
    }

    @Test
    void olmMeleeHandSetTakesTheStrongestFourTickWeaponAndStrengthArmour() {
        // Of the melee weapons, 2 (stab 90, strength 90) is expected over 1 (60, 60). Weapon 3 is
        // stronger still but has attack speed 6, so it is passed over; the bow is ranged.
        give(1, WeaponStyle.MELEE, stats(WEAPON).aslash(60).str(60).aspeed(4));
        give(2, WeaponStyle.MELEE, stats(WEAPON).astab(90).str(90).aspeed(4));
        give(3, WeaponStyle.MELEE, stats(WEAPON).aslash(130).str(130).aspeed(6));
        give(4, WeaponStyle.RANGE, stats(WEAPON).arange(100).rstr(50).aspeed(4));
        // Bodies: 6 with strength 4 wins over 5, whose only bonus is magic attack.
        give(5, null, stats(BODY).amagic(30));
        give(6, null, stats(BODY).str(4));

        EquipmentSetup set = EquipmentLoader.buildOlmLeftHandSet();
        assertEquals(2, set.get(WEAPON));
        assertEquals(6, set.get(BODY));
    }

    @Test
    void meleeAndStrengthGearRankBySlotOnMeleeBonuses() {
        give(3, null, stats(HEAD).str(5));
        give(4, null, stats(HEAD).arange(20).rstr(10));
        give(5, null, stats(BODY).astab(10));
        give(6, null, stats(BODY).aslash(20));
        BestGearTask task = host.getInjector().getInstance(BestGearTask.class);
        // Both rankings are expected to agree on helm 3 over the ranged-only helm 4, and on body 6
        // (slash 20) over body 5 (stab 10).
        for (int[] gear : new int[][] {task.getBestMeleeGear(), task.getBestStrengthGear()}) {
            assertEquals(3, gear[HEAD.getSlotIdx()]);
            assertEquals(6, gear[BODY.getSlotIdx()]);
        }
    }

    @Test
    void theBaseTaskEquipsTheRoomsSetup() throws Exception {
        // Cape 7 and melee weapon 8 start worn; the magic staff 1 and helm 3 wait in the
        // inventory.
        wear(CAPE, give(7, null, stats(CAPE).str(1)));
        wear(WEAPON, give(8, WeaponStyle.MELEE, stats(WEAPON).aslash(60).str(60).aspeed(4)));
        give(1, WeaponStyle.MAGIC, stats(WEAPON).amagic(20).mdmg(5));
        give(3, null, stats(HEAD).amagic(6));
        enterRaid();
        // a room task's setup, as VespulaTask gives it
        ChambersTask room = new ChambersTask(host.getPlugin(), config(), client) {
            @Override
            public boolean doTask() {
                return false;
            }

            @Override
            public List<Prayer> getPrayersToFlick() {
                return null;
            }

            @Override
            public EquipmentSetup getEquipmentSetup() {
                return EquipmentLoader.toEquipmentSetup(EquipmentLoader.getSetForTarget(ChamberBoss.VESPULA));
            }

            @Override
            public boolean isChamberActive() {
                return true;
            }
        };

        room.run();

        // After one run, the staff and helm are worn and the cape stays on, while weapon 8 is back
        // in the inventory.
        assertEquals(1, client.getEquipment().get(WEAPON).getId());
        assertEquals(3, client.getEquipment().get(HEAD).getId());
        assertEquals(7, client.getEquipment().get(CAPE).getId());
        assertTrue(client.getInventory().stream().anyMatch(i -> i.getId() == 8));
    }

    @Test
    void theSetupStepRunsFromThePluginInARaidAndStoresTheSetsOnce() throws Exception {
        give(1, WeaponStyle.MAGIC, stats(WEAPON).amagic(20).mdmg(5));
        give(3, null, stats(HEAD).amagic(6));
        enterRaid();
        // A widget at group 500, child 14 is shown for the setup step; the second tick is checked
        // to send it no action.
        client.getWidgets().add(new Widget(500, 14, -1, ""));
        // enough seeds that the seed picking (whose hidden item prefix is null) stands aside
        Item seeds = new Item(20909, "Item 20909");
        seeds.setQuantity(6);
        client.getInventory().add(seeds);

        // One tick in the raid runs the setup step, which stores the right-hand, head and
        // left-hand Olm sets; helm 3 is expected in the last two.
        host.tick();

        EquipmentSetup mage = host.getPlugin().getOlmRightHandSetup();
        // A freshly built right-hand set is a different object, so the two are compared as text.
        // String.valueOf gives "null" rather than throwing if no set was stored.
        assertEquals(EquipmentLoader.buildOlmRightHandSet().toString(), String.valueOf(mage));
        assertEquals(1, mage.get(WEAPON));
        assertEquals(3, host.getPlugin().getOlmHeadSetup().get(HEAD));
        assertEquals(3, host.getPlugin().getOlmLeftHandSetup().get(HEAD));
        assertTrue(host.getPlugin().isRaidSetUp());

        // once: the sets stay as they are
        int logged = client.log().size();
        // The second tick must keep the same stored object and must not touch the widget again.
        host.tick();
        assertSame(mage, host.getPlugin().getOlmRightHandSetup());
        assertTrue(client.log().subList(logged, client.log().size()).stream().noneMatch(a -> a.startsWith("Widget(500,14)")));
    }

    @Test
    void settingsTextHoldsEachKindOfValue() {
        // One value of each kind: a nested Settings, null, an int array, a boolean and a string.
        Settings inner = new Settings();
        inner.put("hp", 99);
        Settings outer = new Settings();
        outer.put("boss", inner);
        outer.put("none", null);
        Settings list = new Settings();
        list.put("ids", new int[] {4151, 11802});
        Settings flags = new Settings();
        flags.put("on", true);
        Settings name = new Settings();
        name.put("room", "tekton");

        String text = outer.toString();
        // The nested value appears as its own text, and a key whose value is null is left out.
        assertTrue(text.contains("boss") && text.contains(inner.toString()) && !text.contains("none"));
        assertTrue(inner.toString().contains("hp") && inner.toString().contains("99"));
        String ids = list.toString();
        // The array's ids come after their key, in their order.
        assertTrue(ids.indexOf("ids") < ids.indexOf("4151") && ids.indexOf("4151") < ids.indexOf("11802"));
        assertTrue(flags.toString().contains("true"));
        assertTrue(name.toString().contains("tekton"));
    }

    /** The player in a raid's instance, on the first floor, before the leader starts it, with a valid layout. */
    private void enterRaid() {
        // One floor: START, then Tekton, Vasa and Guardians. Raid.lay puts the player back on the
        // tile they stood on, and one tick runs the plug-in once in the raid.
        raid.lay(new InstanceTemplates[] {InstanceTemplates.RAIDS_START, InstanceTemplates.RAIDS_TEKTON, InstanceTemplates.RAIDS_VASA,
            InstanceTemplates.RAIDS_GUARDIANS});
        host.tick();
    }

    private SquireChambersConfig config() {
        // Taken from the injector for the anonymous task's constructor.
        return host.getInjector().getInstance(SquireChambersConfig.class);
    }

    private static ItemEquipmentStats.ItemEquipmentStatsBuilder stats(EquipmentInventorySlot slot) {
        // Every item starts at attack speed 4; a later aspeed call on the builder, as for Olm
        // weapon 3, sets it to 6.
        return ItemEquipmentStats.builder().slot(slot.getSlotIdx()).aspeed(4);
    }

    /** An item in the inventory with these stats and, for a weapon, this style. */
    private Item give(int id, WeaponStyle style, ItemEquipmentStats.ItemEquipmentStatsBuilder stats) {
        client.getItemStats().put(id, new ItemStats(stats.build()));
        // Armour comes with a null style and stays out of the weapon-style map.
        if (style != null) {
            WeaponMap.StyleMap.put(id, style);
        }
        Item item = new Item(id, "Item " + id);
        client.getInventory().add(item);
        return item;
    }

    private void wear(EquipmentInventorySlot slot, Item item) {
        // Removed from the inventory first, so the item is held in only one place while worn.
        client.getInventory().remove(item);
        client.getEquipment().put(slot, item);
    }
}
