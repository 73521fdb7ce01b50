/*
 * Drives the lobby tasks through SquireChambersPlugin run by a Host. Each test sets client state
 * such as varps, widgets, worlds, bank, private storage and the instance flag, ticks the host, and
 * compares the actions the client logged during that tick. The plug-in's current task name and its
 * banking flag show which task held the tick. Config is changed through ConfigManager under the
 * "squirechambers" group. ChambersBaseTask.enabled is a static gate that the tests open by hand
 * and close again after each one.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.Host;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.config.ConfigSelection;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The lobby tasks, through the plug-in started by the stand-in host: the player by the raid's entrance. */
class LobbyTest {
    /**
     * Runs the plug-in; its injector supplies ConfigManager and its client records every action
     * sent.
     */
    private Host<SquireChambersPlugin> host;
    private Client client;

    /**
     * The player stands at a fixed lobby tile with run on and 99 hitpoints, on world 301. Worlds
     * 302 and 303 are also listed; 303 differs in its fourth argument, and the hop test goes to
     * 302, not 303.
     */
    @BeforeEach
    void lobby() throws Exception {
        host = new Host<>(SquireChambersPlugin.class);
        client = host.getClient();
        client.setLocalPlayer(new Player("Player", new WorldPoint(1246, 3562, 0)));
        client.setRunEnabled(true);
        client.getRealLevels().put(Skill.HITPOINTS, 99);
        client.setWorld(301);
        client.getWorlds().add(new World(301, 0, 500, true, true, ""));
        client.getWorlds().add(new World(302, 0, 500, true, true, ""));
        client.getWorlds().add(new World(303, 0, 500, false, true, ""));
        host.start();
    }

    @AfterEach
    void stop() throws Exception {
        // The gate is static, so it is closed here or it would stay open for the next test.
        ChambersBaseTask.enabled = false;
        host.stop();
    }

    private void set(String key, Object value) {
        host.getInjector().getInstance(ConfigManager.class).setConfiguration("squirechambers", key, value);
    }

    /** One tick; what was done in it. */
    private List<String> tick() {
        // The log length is taken before the tick so only this tick's entries come back. A copy is
        // made because subList is a view of the live log.
        int from = client.log().size();
        host.tick();
        return new ArrayList<>(client.log().subList(from, client.log().size()));
    }

    /** A stored item and the storage screen's slot that shows it. */
    private Widget storageSlot(int itemId, int quantity) {
        client.getPrivateStorage().add(new Item(itemId, quantity));
        // Each slot widget is in the private storage group, child 5, with the item id as its index
        // and its item id set, so one slot matches each stored item.
        Widget slot = new Widget(Widget.PRIVATE_STORAGE_GROUP, 5, itemId, "", (String) null);
        slot.setItemId(itemId);
        return slot;
    }

    private String inventory() {
        return client.getInventory().stream().map(i -> i.getId() + "x" + i.getQuantity()).collect(Collectors.joining(","));
    }

    @Test
    void partyIsMadeThenConfigured() {
        // With varp 1427 at -1 and widget 499 shown, the party widget is clicked with an empty
        // action.
        client.getVarps().put(1427, -1);
        client.getWidgets().add(new Widget(499, 0, -1, "", (String) null));
        assertEquals(List.of("Widget(499,0): "), tick());
        assertEquals("Making party", host.getPlugin().getCurrentTask());

        client.getVarps().put(1427, 0); // the party is made
        client.getWidgets().clear();
        // While the bank PIN screen is open the task does not continue dialogs, although it still
        // holds the tick.
        client.setBankPinOpen(true);
        assertFalse(tick().contains("Dialog: continue"));
        assertEquals("Configure Party", host.getPlugin().getCurrentTask());
        client.setBankPinOpen(false);
        client.setDialogContinue(true);
        assertTrue(tick().contains("Dialog: continue"));
        // Once a "Leave" option is offered, the task logs out instead of continuing.
        client.getDialogOptions().add("Leave");
        assertTrue(tick().contains("Game: logout"));
        assertEquals("Configure Party", host.getPlugin().getCurrentTask());
    }

    @Test
    void hopsToAnotherListedWorldOnlyWhenHoppingIsOn() {
        // Hopping is off by default, so the hopper is not opened.
        assertFalse(tick().contains("World hopper: open"));
        set("enableHopping", true);
        // Hopping takes two ticks, first opening the hopper and then hopping to world 302.
        assertEquals(List.of("World hopper: open"), tick());
        assertEquals(List.of("World 302: hop"), tick());
        assertEquals(302, client.getWorld());
    }

    @Test
    void privateStorageIsEmptiedIntoTheInventory() {
        client.getWidgets().add(storageSlot(11, 1));
        client.getWidgets().add(storageSlot(12, 30));
        // While banking is needed, the storage task does not withdraw anything.
        host.getPlugin().setBankingNeeded(true);
        tick();
        assertEquals("", inventory());

        host.getPlugin().setBankingNeeded(false);
        // Three ticks let the storage task move both stored stacks, 1 of item 11 and 30 of item
        // 12, into the inventory. After that no storage widgets remain.
        for (int i = 0; i < 3; i++) {
            tick();
        }
        assertEquals("11x1,12x30", inventory());
        assertTrue(client.getWidgets().isEmpty());
    }

    @Test
    void bankStepWithdrawsTheLoadoutBehindItsGate() {
        // The instance flag is set but the level varbit is untouched, so the bank step runs in the
        // raid's first room before the leader starts.
        client.setInInstancedRegion(true); // the raid's first room, the leader not started
        Item food = new Item(21, "Food");
        food.setQuantity(5);
        client.getBank().add(food);
        client.getBank().add(new Item(22, "Rope"));
        set("bankLoadout", new ConfigSelection(new BankLoadout("raid", Map.of(21, 5, 22, 1))));
        // The gate is still closed, so the tick withdraws nothing.
        tick();
        assertEquals("", inventory()); // the code's gate is shut

        ChambersBaseTask.enabled = true;
        tick();
        assertEquals("Withdrawing items", host.getPlugin().getCurrentTask());
        // The withdrawal order is not fixed, so the entries are sorted before comparing.
        assertEquals(List.of("21x5", "22x1"), List.of(inventory().split(",")).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void bankStepClosesTheBankWhenTheLoadoutIsHeld() {
        client.setInInstancedRegion(true);
        ChambersBaseTask.enabled = true;
        set("bankLoadout", new ConfigSelection(new BankLoadout("none", Map.of())));
        client.setBankOpen(true);
        host.getPlugin().setBankingNeeded(true);
        assertEquals(List.of("Bank: close"), tick());
        for (int i = 0; i < 4; i++) {
            tick(); // the framework sleeps 3 ticks after closing
        }
        // Once the wait after closing has run out, the banking flag is cleared.
        assertFalse(host.getPlugin().isBankingNeeded());
    }

    @Test
    void noLobbyTaskActsInsideTheRaidInstance() {
        // Every lobby trigger is set up here: hopping on, no party, the party widget and a storage
        // slot. Inside the instance none of them acts.
        client.setInInstancedRegion(true);
        set("enableHopping", true);
        client.getVarps().put(1427, -1);
        client.getWidgets().add(new Widget(499, 0, -1, "", (String) null));
        client.getWidgets().add(storageSlot(11, 1));
        assertEquals(List.of(), tick());

        // out of the raid on another world than the one the raid was on: no hop (the tick handler kept the raid's world)
        client.setInInstancedRegion(false);
        client.getWidgets().clear();
        client.getVarps().put(1427, 0);
        client.setWorld(302);
        // Back in the lobby on world 302 with the party made, no hop is sent.
        assertFalse(tick().stream().anyMatch(s -> s.contains("hop")));
    }
}
