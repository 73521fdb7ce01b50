// Stand-in for the host (client): a small box of text over the game.
package net.runelite.client.ui.overlay.infobox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import lombok.Getter;
import net.runelite.client.plugins.Plugin;

@Getter
public abstract class InfoBox {
    private final BufferedImage image;
    private final Plugin plugin;

    protected InfoBox(BufferedImage image, Plugin plugin) {
        this.image = image;
        this.plugin = plugin;
    }

    public abstract String getText();

    public Color getTextColor() {
        // Fixed white here; in RuneLite each info box gives its own text colour.
        return Color.WHITE;
    }
}
