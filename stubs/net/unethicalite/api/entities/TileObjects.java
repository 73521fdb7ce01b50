// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects {
    public static List<TileObject> getAll(Predicate<TileObject> filter) {
        return Entities.all(Static.getClient().getObjects(), filter);
    }

    public static List<TileObject> getAll(int... ids) {
        return getAll(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
    }

    public static List<TileObject> getAll(String... names) {
        return getAll(o -> Arrays.asList(names).contains(o.getName()));
    }

    public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter) {
        return Entities.nearest(Static.getClient().getObjects(), to, o -> o.distanceTo(to), filter);
    }

    public static TileObject getNearest(WorldPoint to, int... ids) {
        return getNearest(to, o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        WorldPoint here = Entities.here();
        return here == null ? null : getNearest(here, filter);
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
    }

    public static TileObject getNearest(String... names) {
        return getNearest(o -> Arrays.asList(names).contains(o.getName()));
    }
}
