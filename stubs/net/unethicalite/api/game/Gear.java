// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.client.Static;

public class Gear {
    /** Equips each of the setup's items that is in the inventory; what it replaces goes to the inventory. */
    public static boolean swapTo(EquipmentSetup setup) {
        Client client = Static.getClient();
        int[] ids = setup.getIds();
        boolean changed = false;
        for (int idx = 0; idx < ids.length; idx++) {
            EquipmentInventorySlot slot = EquipmentInventorySlot.fromIdx(idx);
            if (ids[idx] <= 0 || slot == null) {
                continue;
            }
            Item worn = client.getEquipment().get(slot);
            if (worn != null && worn.getId() == ids[idx]) {
                continue;
            }
            final int id = ids[idx];
            Item item = client.getInventory().stream().filter(i -> i.getId() == id).findFirst().orElse(null);
            if (item == null) {
                continue;
            }
            client.record(item, "Equip");
            client.getInventory().remove(item);
            if (worn != null) {
                client.getInventory().add(worn);
            }
            client.getEquipment().put(slot, item);
            changed = true;
        }
        return changed;
    }
}
