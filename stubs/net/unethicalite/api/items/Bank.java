// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Bank extends Items {
    private static final Bank BANK = new Bank();

    private Bank() {
        super(InventoryID.BANK, i -> true);
    }

    public static boolean isOpen() {
        return Static.getClient().isBankOpen();
    }

    public static boolean isPinWindowOpen() {
        return Static.getClient().isBankPinOpen();
    }

    public static void close() {
        Static.getClient().record("Bank", "close");
        Static.getClient().setBankOpen(false);
    }

    public static List<Item> getAll(Predicate<Item> p) {
        return BANK.all(p);
    }

    public static boolean contains(int... ids) {
        return BANK.exists(ids);
    }

    /** Moves the amount asked of the first matching bank item into the inventory, or the whole stack when fewer are there. */
    public static void withdraw(int id, int amount) {
        Item item = BANK.first(id);
        if (item != null) {
            Static.getClient().record(item, "Withdraw-" + amount);
            if (item.getQuantity() <= amount) {
                Static.getClient().getBank().remove(item);
                Static.getClient().getInventory().add(item);
            } else {
                Item taken = new Item(id, item.getName(), item.getActions().toArray(new String[0]));
                taken.setQuantity(amount);
                item.setQuantity(item.getQuantity() - amount);
                Static.getClient().getInventory().add(taken);
            }
        }
    }

    /** The inventory as the bank screen shows it. */
    public static class Inventory extends Items {
        private static final Inventory INSTANCE = new Inventory();

        private Inventory() {
            super(InventoryID.INVENTORY, i -> true);
        }

        public static List<Item> getAll() {
            return INSTANCE.all(i -> true);
        }
    }
}
