// Stand-in for the host (bot client): withdraws a loadout from the open bank.
package net.runelite.client.plugins.squire;

import java.util.Map;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

public class BankLoadouts {
    /** Withdraws what the inventory lacks, trying up to the given number of times; true when done. */
    public static boolean withdrawWithRetries(BankLoadout loadout, int tries) {
        for (int i = 0; i < tries && loadout.needsToBank(); i++) {
            for (Map.Entry<Integer, Integer> e : loadout.getItems().entrySet()) {
                int lacking = e.getValue() - Inventory.getCount(true, e.getKey());
                if (lacking > 0 && Bank.contains(e.getKey())) {
                    Bank.withdraw(e.getKey(), lacking);
                }
            }
        }
        return !loadout.needsToBank();
    }
}
