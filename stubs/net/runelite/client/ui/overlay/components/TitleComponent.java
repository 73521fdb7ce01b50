// Stand-in for the host (client): a title line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import lombok.Builder;
import lombok.Value;
import net.runelite.client.ui.overlay.LayoutableRenderableEntity;

@Value
@Builder
public class TitleComponent implements LayoutableRenderableEntity {
    String text;
    Color color;
}
