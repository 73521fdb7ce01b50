package squire.chambers.tasks;

import static net.runelite.api.InstanceTemplates.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.Raid;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.AfterEach;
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
        return new ArrayList<>(raid.actionsSince(log));
    }

    @AfterEach
    void clearStyles() {
        WeaponMap.StyleMap.clear();
    }

    /**
     * A weapon of that style in the inventory, the room's set to be, beside enough seeds that the
     * seed picking (whose hidden item prefix is null) stands aside.
     */
    private Item weapon(int id, WeaponStyle style) {
        Item seeds = new Item(20909, "");
        seeds.setQuantity(6);
        raid.client.getInventory().add(seeds);
        raid.client.getItemStats().put(id, new ItemStats(ItemEquipmentStats.builder()
            .slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).aspeed(4).amagic(20).acrush(20).str(20).build()));
        WeaponMap.StyleMap.put(id, style);
        Item item = new Item(id, "");
        raid.client.getInventory().add(item);
        return item;
    }

    private NPC npc(int dx, int dy) {
        NPC npc = new NPC(1, "", room.origin.dx(dx).dy(dy));
        npc.setActions("", null);
        raid.client.getNpcs().add(npc);
        return npc;
    }

    /** With the room's exit open and nothing left in it, walks to the next room's entrance take the player there; their count. */
    private int walksOn() {
        raid.client.getNpcs().clear();
        raid.client.getBlockedTiles().clear();
        List<String> walks = new ArrayList<>();
        for (int i = 0; i < 30 && raid.plugin().getCurrentRoom() == room; i++) {
            List<String> actions = tick();
            if (raid.plugin().getCurrentRoom() == room) {
                actions.stream().filter(a -> a.startsWith("Walk")).forEach(walks::add);
            }
        }
        assertSame(next, raid.plugin().getCurrentRoom());
        assertEquals(List.of("Walk: " + next.entrancePoint), walks.stream().distinct().toList());
        return walks.size();
    }

    @Test
    void shamansPraysNearAShamanWaitsInTheRoomAndWalksOn() throws Exception {
        lay(RAIDS_SHAMANS, ChamberBoss.SHAMANS);
        raid.client.getBlockedTiles().add(room.exitPoint);
        raid.put(room, 10, 10);
        npc(12, 12);
        assertEquals(List.of("Prayers: [PIETY]", "Walk: " + room.origin.dx(16).dy(16)), tick());
        assertEquals(1, walksOn());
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
        assertEquals(1, walksOn());
    }

    @Test
    void tektonTakesTheSpecialAttackSetOpensTheAnvilAndWalksOn() throws Exception {
        lay(RAIDS_TEKTON, ChamberBoss.TEKTON);
        Item weapon = weapon(1, WeaponStyle.MELEE);
        raid.client.getBlockedTiles().add(BossWaypoint.TEKTON_START.toWorldPoint(room));
        TileObject anvil = new TileObject(2, "", room.origin.dx(12).dy(12), "");
        raid.client.getObjects().add(anvil);
        raid.put(room, 10, 10);
        assertEquals(List.of(weapon + ": Equip", anvil + ": "), tick());
        assertSame(weapon, raid.client.getEquipment().get(EquipmentInventorySlot.WEAPON));

        raid.client.getObjects().clear();
        // no guard: the walk is sent again each tick
        assertTrue(walksOn() > 1);
    }

    @Test
    void vespulaPraysNearTheBossTakesItsSetAndWalksOn() throws Exception {
        lay(RAIDS_VESPULA, ChamberBoss.VESPULA);
        Item staff = weapon(1, WeaponStyle.MAGIC);
        raid.put(room, 10, 10);
        npc(20, 20);
        raid.tick(2);
        assertSame(staff, raid.client.getEquipment().get(EquipmentInventorySlot.WEAPON));
        assertEquals(Set.of(Prayer.REDEMPTION, Prayer.AUGURY), raid.client.getActivePrayers());

        raid.client.getNpcs().clear();
        raid.client.getInventory().clear();
        raid.client.getBlockedTiles().add(room.exitPoint);
        assertTrue(tick().contains("Walk: " + room.origin.dx(16).dy(16)));
        assertEquals(1, walksOn());
    }

    @Test
    void muttadilesProtectsFromMissilesUntilTheMaulIsInReach() throws Exception {
        lay(RAIDS_MUTTADILES, ChamberBoss.MUTTADILES);
        raid.put(room, 10, 10);
        NPC maul = new NPC(7562, "", room.origin.dx(18).dy(10));
        raid.client.getNpcs().add(maul);
        raid.tick(1);
        assertEquals(Set.of(Prayer.PROTECT_FROM_MISSILES, Prayer.PIETY), raid.client.getActivePrayers());
        maul.setWorldLocation(room.origin.dx(11).dy(10));
        raid.tick(1);
        assertEquals(Set.of(Prayer.PROTECT_FROM_MELEE, Prayer.PIETY), raid.client.getActivePrayers());
    }

    @Test
    void crabsWaitsForTheRoomToOpenAndWalksOn() throws Exception {
        lay(RAIDS_CRABS, ChamberBoss.CRABS);
        raid.client.getBlockedTiles().add(room.exitPoint);
        raid.put(room, 10, 10);
        assertEquals(List.of(), tick());
        assertEquals(1, walksOn());
    }

    @Test
    void iceDemonTakesItsSetWalksIntoTheRoomAndOn() throws Exception {
        lay(RAIDS_ICE_DEMON, ChamberBoss.ICE_DEMON);
        Item staff = weapon(1, WeaponStyle.MAGIC);
        raid.client.getBlockedTiles().add(room.exitPoint);
        raid.put(room, 10, 10);
        assertEquals(List.of(staff + ": Equip"), tick());
        raid.client.getInventory().clear();
        assertEquals(List.of("Walk: " + room.origin.dx(14).dy(14)), tick());
        assertEquals(1, walksOn());
    }
}
