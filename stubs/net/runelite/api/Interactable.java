// Stand-in for the host (game client API): an entity the player can act on; each action is recorded.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class Interactable {
    private int id = -1;
    private String name;
    private List<String> actions = new ArrayList<>();

    /** As the host's list lookup: a null name matches an empty action slot (a null in the list). */
    public boolean hasAction(String... names) {
        for (String n : names) {
            // an empty action slot is null, as the client gives it
            if (actions.contains(n)) {
                return true;
            }
        }
        return false;
    }

    public void setActions(String... actions) {
        this.actions = new ArrayList<>(Arrays.asList(actions));
    }

    public void interact(String action) {
        Static.getClient().record(this, action);
    }

    public void interact(int index) {
        interact(index < actions.size() ? actions.get(index) : "#" + index);
    }

    public void interact(String... actions) {
        for (String action : actions) {
            if (hasAction(action)) {
                interact(action);
                return;
            }
        }
        interact(actions.length > 0 ? actions[0] : null);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + "#" + id + ")";
    }
}
