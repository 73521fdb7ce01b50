// Stand-in for the host (client): a config item that selects one of the host's objects (a bank
// loadout, say); it holds what a test or the example selects.
package net.runelite.client.config;

public class ConfigSelection {
    private final Object selected;

    public ConfigSelection(Object selected) {
        this.selected = selected;
    }

    public <T> T selected(Class<T> type) {
        return type.isInstance(selected) ? type.cast(selected) : null;
    }
}
