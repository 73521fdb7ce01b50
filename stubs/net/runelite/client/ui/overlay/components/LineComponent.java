// Stand-in for the host (client): a left/right text line.
package net.runelite.client.ui.overlay.components;

import lombok.Builder;
import lombok.Value;
import net.runelite.client.ui.overlay.LayoutableRenderableEntity;

@Value
@Builder
public class LineComponent implements LayoutableRenderableEntity {
    String left;
    String right;

    @Override
    public String getText() {
        return left + " | " + right;
    }
}
