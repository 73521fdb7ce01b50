// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public class Game {
    public static GameState getState() {
        return Static.getClient().getGameState();
    }

    public static void logout() {
        Static.getClient().record("Game", "logout");
        Static.getClient().setGameState(GameState.LOGIN_SCREEN);
    }
}
