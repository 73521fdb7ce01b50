// Stand-in for the host (game client API): an item in the inventory, equipment or bank.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Item extends Interactable {
    private int quantity = 1;
    private int slot;
    private int widgetId;

    public Item(int id, String name, String... actions) {
        setId(id);
        setName(name);
        setActions(actions);
    }

    public Item(int id, int quantity) {
        setId(id);
        this.quantity = quantity;
    }

    /** Drops the item: it leaves the inventory. */
    public void drop() {
        interact("Drop");
        // Gone at once here; the client's inventory changes only when the game updates it.
        Static.getClient().getInventory().remove(this);
    }

    public void useOn(Interactable target) {
        Static.getClient().record(this, "Use on " + target);
    }

    public boolean isStackable() {
        return quantity > 1;
    }
}
