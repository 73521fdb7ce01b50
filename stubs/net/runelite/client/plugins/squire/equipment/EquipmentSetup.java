// Stand-in for the host (bot client): a worn-gear setup, one item id per equipment index (0 = none).
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Gear;
import net.unethicalite.client.Static;

public class EquipmentSetup {
    private final int[] ids;
    private final int[] states;
    private final String[] options;

    public EquipmentSetup(int[] ids, int[] states, String[] options) {
        this.ids = ids;
        this.states = states;
        this.options = options;
    }

    public int[] getIds() {
        return ids;
    }

    public int get(EquipmentInventorySlot slot) {
        return slot.getSlotIdx() < ids.length ? ids[slot.getSlotIdx()] : 0;
    }

    /** A copy with the slot set to another item. */
    public EquipmentSetup derive(EquipmentInventorySlot slot, int id) {
        int[] copy = Arrays.copyOf(ids, Math.max(ids.length, slot.getSlotIdx() + 1));
        copy[slot.getSlotIdx()] = id;
        return new EquipmentSetup(copy, states, options);
    }

    /** True when the setup is worn: its callers swap to it otherwise (as isFullyEquipped). */
    public boolean isEquipped() {
        return isFullyEquipped();
    }

    /** True when every item of the setup is worn. */
    public boolean isFullyEquipped() {
        for (int idx = 0; idx < ids.length; idx++) {
            if (ids[idx] > 0 && !worn(idx)) {
                return false;
            }
        }
        return true;
    }

    private boolean worn(int idx) {
        EquipmentInventorySlot slot = EquipmentInventorySlot.fromIdx(idx);
        Item item = slot == null ? null : Static.getClient().getEquipment().get(slot);
        return item != null && item.getId() == ids[idx];
    }

    /** Equips the setup's items from the inventory. */
    public boolean swap() {
        return Gear.swapTo(this);
    }

    @Override
    public String toString() {
        return "EquipmentSetup" + Arrays.toString(ids);
    }
}
