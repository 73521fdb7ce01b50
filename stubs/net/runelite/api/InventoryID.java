// Stand-in for the host (game client API).
package net.runelite.api;

public enum InventoryID {
    INVENTORY, EQUIPMENT, BANK
}
