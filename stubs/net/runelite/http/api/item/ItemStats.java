// Stand-in for the host (item data): an item's stats; equipable when it has equipment stats.
package net.runelite.http.api.item;

import lombok.Value;

@Value
public class ItemStats {
    ItemEquipmentStats equipment;

    public boolean isEquipable() {
        return equipment != null;
    }
}
