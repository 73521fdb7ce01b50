// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class Widgets {
    public static Widget get(int group, int child) {
        return Static.getClient().getWidget(group, child);
    }

    public static Widget get(int group, int child, int index) {
        Widget parent = get(group, child);
        return parent == null ? null : parent.getChild(index);
    }

    /** The first visible component of the group that matches. */
    public static Widget get(int group, Predicate<Widget> filter) {
        for (Widget w : Static.getClient().getWidgets()) {
            if (w.getGroupId() == group && w.isVisible() && filter.test(w)) {
                return w;
            }
        }
        return null;
    }
}
