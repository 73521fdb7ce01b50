// Stand-in for the host (client): an overlay that draws a panel of lines; the panel is cleared after each frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.client.plugins.Plugin;

public abstract class OverlayPanel extends Overlay {
    protected final PanelComponent panelComponent = new PanelComponent();
    private List<String> lastFrame = new ArrayList<>();

    protected OverlayPanel(Plugin plugin) {
        super(plugin);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        lastFrame = panelComponent.getChildren().stream().map(LayoutableRenderableEntity::getText).collect(Collectors.toList());
        panelComponent.getChildren().clear();
        // Returns the preferred size set, possibly null, where RuneLite returns the drawn panel's
        // size.
        return panelComponent.getPreferredSize();
    }

    /** The lines of the last frame drawn. */
    public List<String> getLastFrame() {
        return lastFrame;
    }
}
