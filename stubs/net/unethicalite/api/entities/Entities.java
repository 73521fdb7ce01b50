// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Shared query logic: filter a list and take the nearest to a point. */
class Entities {
    static <T> List<T> all(List<T> list, Predicate<? super T> filter) {
        return list.stream().filter(filter).collect(Collectors.toList());
    }

    static <T> T nearest(List<T> list, WorldPoint to, ToIntFunction<T> distance, Predicate<? super T> filter) {
        return list.stream().filter(filter).min(Comparator.comparingInt(distance)).orElse(null);
    }

    static WorldPoint here() {
        return Static.getClient().getLocalPlayer() == null ? null : Static.getClient().getLocalPlayer().getWorldLocation();
    }
}
