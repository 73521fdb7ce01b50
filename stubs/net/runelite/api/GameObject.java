// Stand-in for the host (game client API): a game object with a model that may animate.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class GameObject extends TileObject {
    private Renderable renderable;

    public GameObject() {
    }

    public GameObject(int id, String name, WorldPoint location, String... actions) {
        super(id, name, location, actions);
    }

    public Point getSceneMinLocation() {
        return new Point(getLocalLocation().getX(), getLocalLocation().getY());
    }
}
