/*
 * Locates the raid room that holds the player and stores it, the room after it and its index on
 * the shared plugin for other tasks to read. doTask returns true only when no room holds the
 * player, and plugin state is written only when a room is found.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class AutoRoomTask extends ChambersTask {

    @Inject
    protected AutoRoomTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean doTask() {
        // On plane 0 the method returns false before any lookup, so the stored room and index keep
        // their earlier values.
        if (isZero(player.getPlane())) {
            return false;
        }

        int roomIndex = 0;
        RaidRoom active = null;

        // The first room whose area contains the player wins and null entries are skipped, so
        // overlapping rooms resolve to the lowest index.
        for (int i = roomIndex; lessThan(i, plugin.getRooms().size()); ++i) {
            final RaidRoom room = plugin.getRooms().get(i);

            if (isNotNull(room) && isNonZero(room.containsLocatable(player) ? 1 : 0)) {
                roomIndex = i;
                active = plugin.getRooms().get(i);
                break;
            }
        }

        if (isNull(active)) {
            return true;
        }

        plugin.setCurrentRoom(active);

        // The next room is set only when a later one exists and the current one is not END; with
        // five rooms and index 4, 5 is not below 5, so the earlier next room stays.
        if (notSame(active.room, ChamberBoss.END) && lessThan(roomIndex + 1, plugin.getRooms().size())) {
            plugin.setNextRoom(plugin.getRooms().get(roomIndex + 1));
        }

        plugin.setRoomIndex(roomIndex);
        return false;
    }

    private static boolean lessThan(final int a, final int b) {
        return a < b;
    }

    private static boolean isNull(final Object a) {
        return a == null;
    }

    private static boolean isNotNull(final Object a) {
        return a != null;
    }

    @Override
    public boolean isChamberActive() {
        return true;
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        // Both getters return null, so this task supplies no prayers or gear of its own.
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private static boolean isNonZero(final int a) {
        return a != 0;
    }

    private static boolean isZero(final int a) {
        return a == 0;
    }

    private static boolean notSame(final Object a, final Object b) {
        return a != b;
    }
}
