// Stand-in for the host (client): something drawn over the game; its lines are kept as text.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;

@Getter
@Setter
public abstract class Overlay {
    private final Plugin plugin;
    private OverlayPosition position = OverlayPosition.TOP_LEFT;
    private OverlayPriority priority = OverlayPriority.LOW;
    private final List<String> menuEntries = new ArrayList<>();

    protected Overlay(Plugin plugin) {
        this.plugin = plugin;
    }

    public abstract Dimension render(Graphics2D graphics);

    public void addMenuEntry(MenuAction action, String option, String target) {
        // Keeps the entry as text, where RuneLite stores an OverlayMenuEntry.
        menuEntries.add(action + " " + option + " " + target);
    }
}
