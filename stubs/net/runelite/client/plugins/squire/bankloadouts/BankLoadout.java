// Stand-in for the host (bot client): a bank loadout, the items to hold, by id and amount.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Map;
import lombok.Value;
import net.unethicalite.api.items.Inventory;

@Value
public class BankLoadout {
    String name;
    Map<Integer, Integer> items;

    /** True when the inventory lacks some of the loadout. */
    public boolean needsToBank() {
        return items.entrySet().stream().anyMatch(e -> Inventory.getCount(true, e.getKey()) < e.getValue());
    }
}
