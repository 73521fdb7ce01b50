// Stand-in for the host (bot API): where the host hands out its client and services. The program
// that loads the plug-in (the example, a test) sets them.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public class Static {
    @Getter
    @Setter
    private static Client client;
    @Getter
    @Setter
    private static ItemManager itemManager;
}
