// Stand-in for the host (client): item stats by id, from the stand-in client's table.
package net.runelite.client.game;

import net.runelite.api.Client;
import net.runelite.http.api.item.ItemStats;

public class ItemManager {
    private final Client client;

    public ItemManager(Client client) {
        this.client = client;
    }

    public ItemStats getItemStats(int id) {
        return client.getItemStats().get(id);
    }

    public ItemStats getItemStats(int id, boolean allowNote) {
        // Ignores allowNote; RuneLite gives null for noted items when it is false.
        return getItemStats(id);
    }
}
