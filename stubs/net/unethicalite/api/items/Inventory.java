// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory extends Items {
    private static final Inventory INVENTORY = new Inventory();

    private Inventory() {
        super(InventoryID.INVENTORY, i -> true);
    }

    public static List<Item> getAll() {
        return INVENTORY.all(i -> true);
    }

    public static List<Item> getAll(Predicate<Item> p) {
        return INVENTORY.all(p);
    }

    public static List<Item> getAll(int... ids) {
        return INVENTORY.all(ids);
    }

    public static List<Item> getAll(String... names) {
        return INVENTORY.all(names);
    }

    public static Item getFirst(Predicate<Item> p) {
        return INVENTORY.first(p);
    }

    public static Item getFirst(int... ids) {
        return INVENTORY.first(ids);
    }

    public static Item getFirst(String... names) {
        return INVENTORY.first(names);
    }

    public static boolean contains(Predicate<Item> p) {
        return INVENTORY.exists(p);
    }

    public static boolean contains(int... ids) {
        return INVENTORY.exists(ids);
    }

    public static boolean contains(String... names) {
        return INVENTORY.exists(names);
    }

    public static int getCount(Predicate<Item> p) {
        return INVENTORY.count(false, p);
    }

    public static int getCount(int... ids) {
        return INVENTORY.count(false, ids);
    }

    public static int getCount(boolean stacks, int... ids) {
        return INVENTORY.count(stacks, ids);
    }

    public static int getCount(boolean stacks, String... names) {
        return INVENTORY.count(stacks, names);
    }

    public static int getFreeSlots() {
        return 28 - Static.getClient().getInventory().size();
    }

    public static boolean isFull() {
        return getFreeSlots() <= 0;
    }

    public static boolean isEmpty() {
        return Static.getClient().getInventory().isEmpty();
    }

    public static void dropAll(int... ids) {
        for (Item item : getAll(ids)) {
            item.drop();
        }
    }

    public static void dropAll(Predicate<Item> p) {
        for (Item item : getAll(p)) {
            item.drop();
        }
    }

    public static void dropAll(String... names) {
        for (Item item : getAll(names)) {
            item.drop();
        }
    }
}
