// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPCs {
    public static List<NPC> getAll(Predicate<NPC> filter) {
        return Entities.all(Static.getClient().getNpcs(), filter);
    }

    public static List<NPC> getAll(String... names) {
        return getAll(n -> Arrays.asList(names).contains(n.getName()));
    }

    public static List<NPC> getAll(int... ids) {
        return getAll(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
    }

    public static NPC getNearest(WorldPoint to, Predicate<NPC> filter) {
        return Entities.nearest(Static.getClient().getNpcs(), to, n -> n.distanceTo(to), filter);
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        WorldPoint here = Entities.here();
        return here == null ? null : getNearest(here, filter);
    }

    public static NPC getNearest(String... names) {
        return getNearest(n -> Arrays.asList(names).contains(n.getName()));
    }

    public static NPC getNearest(int... ids) {
        return getNearest(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
    }
}
