// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Equipment extends Items {
    private static final Equipment EQUIPMENT = new Equipment();

    private Equipment() {
        super(InventoryID.EQUIPMENT, i -> true);
    }

    public static List<Item> getAll() {
        return EQUIPMENT.all(i -> true);
    }

    public static List<Item> getAll(Predicate<Item> p) {
        return EQUIPMENT.all(p);
    }

    public static Item getFirst(Predicate<Item> p) {
        return EQUIPMENT.first(p);
    }

    public static Item getFirst(int... ids) {
        return EQUIPMENT.first(ids);
    }

    public static boolean contains(Predicate<Item> p) {
        return EQUIPMENT.exists(p);
    }

    public static boolean contains(int... ids) {
        return EQUIPMENT.exists(ids);
    }

    public static boolean contains(String... names) {
        return EQUIPMENT.exists(names);
    }

    public static Item fromSlot(EquipmentInventorySlot slot) {
        return Static.getClient().getEquipment().get(slot);
    }
}
