// Stand-in for the host (game client API): the loaded scene's tiles, by plane, scene x and y.
package net.runelite.api;

public class Scene {
    public Tile[][][] getTiles() {
        // Rebuilt, null-free, per call, unlike the client.
        Tile[][][] tiles = new Tile[4][104][104];
        for (int z = 0; z < 4; z++) {
            for (int x = 0; x < 104; x++) {
                for (int y = 0; y < 104; y++) {
                    tiles[z][x][y] = new Tile(new Point(x, y), z);
                }
            }
        }
        return tiles;
    }
}
