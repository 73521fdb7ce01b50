// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

/** Queries over one item container (inventory, equipment or bank). */
public abstract class Items {
    private final InventoryID container;
    private final Predicate<Item> filter;

    protected Items(InventoryID container, Predicate<Item> filter) {
        this.container = container;
        this.filter = filter;
    }

    protected List<Item> items() {
        switch (container) {
            case EQUIPMENT:
                return new ArrayList<>(Static.getClient().getEquipment().values());
            case BANK:
                return new ArrayList<>(Static.getClient().getBank());
            case CHAMBERS_OF_XERIC_STORAGE_UNIT_PRIVATE:
                return new ArrayList<>(Static.getClient().getPrivateStorage());
            default:
                return new ArrayList<>(Static.getClient().getInventory());
        }
    }

    protected List<Item> all(Predicate<? super Item> p) {
        return items().stream().filter(filter).filter(p).collect(Collectors.toList());
    }

    protected List<Item> all(int... ids) {
        return all(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()));
    }

    protected List<Item> all(String... names) {
        return all(i -> Arrays.asList(names).contains(i.getName()));
    }

    protected Item first(Predicate<? super Item> p) {
        List<Item> l = all(p);
        return l.isEmpty() ? null : l.get(0);
    }

    protected Item first(int... ids) {
        return first(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()));
    }

    protected Item first(String... names) {
        return first(i -> Arrays.asList(names).contains(i.getName()));
    }

    protected boolean exists(Predicate<? super Item> p) {
        return first(p) != null;
    }

    protected boolean exists(int... ids) {
        return first(ids) != null;
    }

    protected boolean exists(String... names) {
        return first(names) != null;
    }

    /** With stacks, the sum of quantities; else the number of items. */
    protected int count(boolean stacks, Predicate<? super Item> p) {
        return all(p).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
    }

    protected int count(boolean stacks, int... ids) {
        return count(stacks, i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()));
    }

    protected int count(boolean stacks, String... names) {
        return count(stacks, i -> Arrays.asList(names).contains(i.getName()));
    }
}
