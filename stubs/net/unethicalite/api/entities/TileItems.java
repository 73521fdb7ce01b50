// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItems {
    public static List<TileItem> getAll(Predicate<TileItem> filter) {
        return Entities.all(Static.getClient().getGroundItems(), filter);
    }

    public static TileItem getNearest(Predicate<TileItem> filter) {
        WorldPoint here = Entities.here();
        return here == null ? null : Entities.nearest(Static.getClient().getGroundItems(), here, i -> i.distanceTo(here), filter);
    }

    public static TileItem getNearest(int... ids) {
        return getNearest(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()));
    }

    public static TileItem getNearest(String... names) {
        return getNearest(i -> Arrays.asList(names).contains(i.getName()));
    }
}
