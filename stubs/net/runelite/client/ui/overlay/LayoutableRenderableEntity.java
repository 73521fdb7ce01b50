// Stand-in for the host (client): a line of an overlay panel, kept as text.
package net.runelite.client.ui.overlay;

public interface LayoutableRenderableEntity {
    /**
     * Not in RuneLite, whose entities render and lay themselves out instead.
     */
    String getText();
}
