// Stand-in for the host (bot API): a side-panel tab.
package net.unethicalite.api.widgets;

public enum Tab {
    COMBAT, INVENTORY, EQUIPMENT, PRAYER
}
