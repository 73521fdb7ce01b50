// Stand-in for the host (game client API).
package net.runelite.api;

public enum InventoryID {
    /**
     * Carries no ids, unlike the client's enum, whose constants each have getId.
     */
    INVENTORY, EQUIPMENT, BANK, CHAMBERS_OF_XERIC_STORAGE_UNIT_PRIVATE
}
