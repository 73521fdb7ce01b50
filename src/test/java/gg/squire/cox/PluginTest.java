/*
 * Starts the plug-in over the lobby that Example lays. It checks that one tick turns run on with
 * "Enabling run" as the current task, and that stopping the plug-in leaves it no tasks.
 */
package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.client.Host;
import org.junit.jupiter.api.Test;

class PluginTest {
    @Test
    void startedPluginRunsItsTasksOnTicks() throws Exception {
        Host<SquireChambersPlugin> host = new Host<>(SquireChambersPlugin.class);
        Example.layLobby(host.getClient());
        host.start();
        host.tick();
        assertTrue(host.getClient().isRunEnabled());
        assertEquals("Enabling run", host.getPlugin().getCurrentTask());
        host.stop();
        assertTrue(host.getPlugin().getTasks().isEmpty());
    }
}
