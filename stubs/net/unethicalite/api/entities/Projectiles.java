// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Projectiles {
    public static List<Projectile> getAll(Predicate<Projectile> filter) {
        return Entities.all(Static.getClient().getProjectiles(), filter);
    }

    public static List<Projectile> getAll(int... ids) {
        return getAll(p -> Arrays.stream(ids).anyMatch(id -> id == p.getId()));
    }

    public static Projectile getNearest(Predicate<Projectile> filter) {
        WorldPoint here = Entities.here();
        return here == null ? null : Entities.nearest(Static.getClient().getProjectiles(), here, p -> p.getWorldLocation().distanceTo(here), filter);
    }
}
