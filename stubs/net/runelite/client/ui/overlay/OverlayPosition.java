// Stand-in for the host (client): where an overlay sits.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    TOP_LEFT, BOTTOM_LEFT
}
