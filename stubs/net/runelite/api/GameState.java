// Stand-in for the host (game client API).
package net.runelite.api;

public enum GameState {
    /**
     * Fewer states than RuneLite's GameState, which also has UNKNOWN and STARTING.
     */
    LOGIN_SCREEN, LOGGING_IN, LOGGED_IN, LOADING, HOPPING, CONNECTION_LOST
}
