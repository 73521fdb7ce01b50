// Stand-in for the host (game client API): a chat line.
package net.runelite.api;

import lombok.Value;

@Value
public class MessageNode {
    /**
     * Fixed once made here, unlike the client's chat line, whose value setValue can rewrite.
     */
    String value;
}
