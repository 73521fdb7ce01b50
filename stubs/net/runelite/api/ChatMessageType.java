// Stand-in for the host (game client API).
package net.runelite.api;

public enum ChatMessageType {
    /**
     * Only two of RuneLite's many chat message types.
     */
    GAMEMESSAGE, SPAM
}
