// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.Interactable;

public class Predicates {
    public static <T extends Interactable> Predicate<T> names(String... names) {
        return t -> t.getName() != null && Arrays.asList(names).contains(t.getName());
    }

    public static <T extends Interactable> Predicate<T> ids(int... ids) {
        return t -> Arrays.stream(ids).anyMatch(id -> id == t.getId());
    }
}
