/*
 * Static helpers answer inventory queries (first match, all matches, whether every id is present,
 * and counts) by passing ids, names or a predicate to BankItems.inventory. The constructor instead
 * builds an Items view of InventoryID.INVENTORY. Its filter stamps a fixed widget id onto each
 * item it sees and accepts every one. The static methods keep no state of their own, so their
 * results follow whatever BankItems.inventory holds when they are called.
 */
package squire.chambers.tasks;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class ChamberItems extends Items
{
    public ChamberItems()
    {
        // The filter sets the widget id as a side effect and returns true, so no item is excluded.
        super(InventoryID.INVENTORY, item ->
        {
            item.setWidgetId(36110337);
            return true;
        });
    }

    public static List<Item> getAllItems()
    {
        // An always-true predicate makes this the unfiltered list from getAllMatching.
        return getAllMatching(item -> true);
    }

    public static Item getFirstByNames(String... names)
    {
        return BankItems.inventory.first(names);
    }

    public static Item getFirstById(int... ids)
    {
        return BankItems.inventory.first(ids);
    }

    public static boolean existsAll(int... ids)
    {
        // Returns false at the first id that is not found; an empty argument returns true.
        for (int id : ids)
        {
            if (!BankItems.inventory.exists(id))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean existsAll(List<Integer> ids)
    {
        // Same rule as the varargs form; a null element throws NullPointerException when it is
        // unboxed to int.
        for (int id : ids)
        {
            if (!BankItems.inventory.exists(id))
            {
                return false;
            }
        }
        return true;
    }

    public static Item getFirstMatching(Predicate<Item> p)
    {
        return BankItems.inventory.first(p);
    }

    public static List<Item> getAllByIds(int... ids)
    {
        return BankItems.inventory.all(ids);
    }

    public static List<Item> getAllByNames(String... names)
    {
        return BankItems.inventory.all(Predicates.names(names));
    }

    public static List<Item> getAllMatching(Predicate<Item> p)
    {
        return BankItems.inventory.all(p);
    }

    public static int countByIds(boolean stacking, int... ids)
    {
        return BankItems.inventory.count(stacking, ids);
    }

    /**
     * This shortcut and countIds and countMatchingPredicate pass false as the stacking flag, the
     * same as calling countByIds(false, ...).
     */
    public static int countByNames(String... names)
    {
        return BankItems.inventory.count(false, names);
    }

    public static int countIds(int... ids)
    {
        return BankItems.inventory.count(false, ids);
    }

    public static int countByNameArray(boolean stacking, String... names)
    {
        return BankItems.inventory.count(stacking, names);
    }

    public static int countMatchingPredicate(Predicate<Item> predicate)
    {
        return BankItems.inventory.count(false, predicate);
    }

    public static int countMatching(boolean stacking, Predicate<Item> predicate)
    {
        return BankItems.inventory.count(stacking, predicate);
    }
}
