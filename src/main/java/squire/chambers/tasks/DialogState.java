package squire.chambers.tasks;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.items.Items;
import net.unethicalite.api.widgets.Widgets;

/** The raid's private storage unit: its items, and whether its screen is open. */
public class DialogState extends Items
{
    private static final DialogState STORAGE = new DialogState();

    private DialogState()
    {
        super(InventoryID.CHAMBERS_OF_XERIC_STORAGE_UNIT_PRIVATE, item -> true);
    }

    public static DialogState storage()
    {
        return STORAGE;
    }

    /** The storage screen's item list (group 271, child 6) is shown. */
    public static boolean isStorageOpen()
    {
        Widget items = Widgets.get(271, 6);
        return items != null && items.isVisible();
    }

    public List<Item> findItems(int... ids)
    {
        return all(ids);
    }

    public List<Item> findMatching(Predicate<Item> predicate)
    {
        return all(predicate);
    }

    public boolean containsItems(int... ids)
    {
        return exists(ids);
    }
}
