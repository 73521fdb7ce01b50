// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Tabs {
    /**
     * Only open() changes this field, so isOpen ignores what the game shows, unlike the real API,
     * which reads the client's interface.
     */
    private static Tab open = Tab.INVENTORY;

    public static boolean isOpen(Tab tab) {
        return open == tab;
    }

    public static void open(Tab tab) {
        Static.getClient().record("Tab", tab.name());
        open = tab;
    }
}
