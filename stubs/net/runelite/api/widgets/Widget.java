// Stand-in for the host (game client API): an interface component; actions on it are recorded.
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.api.Interactable;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Widget extends Interactable {
    /** The raid's private storage interface: each of its slots shows one item of the client's private storage (itemId). */
    public static final int PRIVATE_STORAGE_GROUP = 271;
    private int groupId;
    private int childId;
    /** -1 for a component, else the index of a dynamic child. */
    private int index = -1;
    private String text = "";
    private boolean visible = true;
    private int itemId = -1;
    private final List<Widget> children = new ArrayList<>();

    public Widget(int groupId, int childId, int index, String text, String... actions) {
        this.groupId = groupId;
        this.childId = childId;
        this.index = index;
        this.text = text;
        setName(text);
        setActions(actions);
    }

    public int getId() {
        return groupId << 16 | childId;
    }

    /**
     * Own flag only; the client's isHidden also reports a widget hidden when a parent is hidden.
     */
    public boolean isHidden() {
        return !visible;
    }

    public Widget getChild(int i) {
        for (Widget w : children) {
            if (w.getIndex() == i) {
                return w;
            }
        }
        return null;
    }

    /** Adds a dynamic child, as the game fills a component. */
    public void addChild(Widget child) {
        children.add(child);
    }

    public Widget[] getChildren() {
        return children.toArray(new Widget[0]);
    }

    /** An action on a private storage slot moves its stored item into the inventory, if it has room; the slot empties. */
    @Override
    public void interact(String action) {
        // Moves the item at once, unlike the client, where the action only goes to the game and
        // the item arrives on a later update.
        super.interact(action);
        Client client = Static.getClient();
        Item stored = client.getPrivateStorage().stream().filter(i -> i.getId() == itemId).findFirst().orElse(null);
        if (groupId == PRIVATE_STORAGE_GROUP && stored != null && client.getInventory().size() < 28) {
            client.getPrivateStorage().remove(stored);
            client.getInventory().add(stored);
            client.getWidgets().remove(this);
        }
    }

    public void interact(int identifier, int opcode, int param0, int param1) {
        Static.getClient().record(this, "op " + identifier + "/" + opcode + "/" + param0 + "/" + param1);
    }

    @Override
    public String toString() {
        return "Widget(" + groupId + "," + childId + (index >= 0 ? "," + index : "") + ")";
    }
}
