// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import net.unethicalite.client.Static;

public class Prayers {
    public static boolean anyActive() {
        return !Static.getClient().getActivePrayers().isEmpty();
    }

    public static boolean isEnabled(Prayer prayer) {
        return Static.getClient().isPrayerActive(prayer);
    }

    public static int getPoints() {
        return Static.getClient().getPrayerPoints();
    }

    public static void disableAll() {
        Client client = Static.getClient();
        if (!client.getActivePrayers().isEmpty()) {
            client.record("Prayers", "disable all");
            client.getActivePrayers().clear();
        }
    }

    /** Keeps exactly these prayers on. */
    public static void flick(List<Prayer> prayers) {
        flick(prayers, false);
    }

    public static void flick(List<Prayer> prayers, boolean lazy) {
        Client client = Static.getClient();
        if (!client.getActivePrayers().equals(new java.util.HashSet<>(prayers))) {
            client.record("Prayers", String.valueOf(prayers));
            // The stored set is edited directly, whereas the real API clicks each prayer in the
            // game interface.
            client.getActivePrayers().clear();
            client.getActivePrayers().addAll(prayers);
        }
    }

    public static void toggle(Prayer prayer) {
        Client client = Static.getClient();
        client.record("Prayer", prayer.name());
        if (!client.getActivePrayers().remove(prayer)) {
            client.getActivePrayers().add(prayer);
        }
    }

    /** The offensive prayer for the worn weapon's style, in a list the caller may grow. */
    public static List<Prayer> getOffensive() {
        List<Prayer> list = new ArrayList<>();
        Item weapon = Static.getClient().getEquipment().get(EquipmentInventorySlot.WEAPON);
        WeaponStyle style = weapon == null ? WeaponStyle.MELEE : WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
        list.add(style == WeaponStyle.RANGE ? Prayer.RIGOUR : style == WeaponStyle.MAGIC ? Prayer.AUGURY : Prayer.PIETY);
        return list;
    }
}
