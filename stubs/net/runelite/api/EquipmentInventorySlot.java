// Stand-in for the host (game client API): the worn-equipment slots and their index in a
// 14-entry equipment array.
package net.runelite.api;

public enum EquipmentInventorySlot {
    HEAD(0), CAPE(1), AMULET(2), WEAPON(3), BODY(4), SHIELD(5), LEGS(7), GLOVES(9), BOOTS(10), RING(12), AMMO(13);

    private final int slotIdx;

    EquipmentInventorySlot(int slotIdx) {
        this.slotIdx = slotIdx;
    }

    public int getSlotIdx() {
        return slotIdx;
    }

    public static EquipmentInventorySlot fromIdx(int idx) {
        for (EquipmentInventorySlot s : values()) {
            if (s.slotIdx == idx) {
                return s;
            }
        }
        return null;
    }
}
