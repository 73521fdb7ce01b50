/*
 * Completes a partly known sequence of raid rooms by matching its known combat bosses against four
 * fixed cyclic boss orders. solve takes the first known combat room as anchor, tries each layout
 * at the position of that boss, and checks every later known combat room against the entry the
 * same distance further on, wrapping around. If exactly one layout fits, the array is filled in
 * place; null input, too few known rooms, no fit or more than one fit return false, while an array
 * of only known combat rooms returns true untouched.
 */
package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

public class LayoutSolver {

    private static final List<ChamberBoss>[] combatLayouts = new List[] {
        Arrays.asList(ChamberBoss.TEKTON, ChamberBoss.VASA, ChamberBoss.GUARDIANS, ChamberBoss.MYSTICS, ChamberBoss.SHAMANS, ChamberBoss.MUTTADILES, ChamberBoss.VANGUARDS, ChamberBoss.VESPULA),
        Arrays.asList(ChamberBoss.TEKTON, ChamberBoss.MUTTADILES, ChamberBoss.GUARDIANS, ChamberBoss.VESPULA, ChamberBoss.SHAMANS, ChamberBoss.VASA, ChamberBoss.VANGUARDS, ChamberBoss.MYSTICS),
        Arrays.asList(ChamberBoss.VESPULA, ChamberBoss.VANGUARDS, ChamberBoss.MUTTADILES, ChamberBoss.SHAMANS, ChamberBoss.MYSTICS, ChamberBoss.GUARDIANS, ChamberBoss.VASA, ChamberBoss.TEKTON),
        Arrays.asList(ChamberBoss.MYSTICS, ChamberBoss.VANGUARDS, ChamberBoss.VASA, ChamberBoss.SHAMANS, ChamberBoss.VESPULA, ChamberBoss.GUARDIANS, ChamberBoss.MUTTADILES, ChamberBoss.TEKTON),
    };

    public static boolean solve(ChamberBoss[] chambers) {
        if (isNull(chambers))
            return false;

        List<ChamberBoss> selected = null;
        Integer anchorIndex = null;
        Integer offset = null;

        int combatCount = 0;
        for (int i = 0; lessThan(i, chambers.length); i++) {
            ChamberBoss chamber = chambers[i];

            // Only known combat rooms count; the first one becomes the anchor that every layout is
            // aligned to.
            if (isNotNull(chamber) && isSame(chambers[i].getType(), ChamberType.COMBAT)) {
                if (notSame(chambers[i], ChamberBoss.UNKNOWN_COMBAT)) {
                    if (isNull(anchorIndex))
                        anchorIndex = i;
                    combatCount++;
                }
            }
        }

        // With fewer than two known combat rooms the method gives up without changing the array.
        if (lessThan(combatCount, 2))
            return false;

        // Fully populated
        if (equalInts(combatCount, chambers.length))
            return true;

        // Search for a layout whose rotation matches every known combat room
        for (final List<ChamberBoss> combatLayout : LayoutSolver.combatLayouts) {
            outer:
            for (int j = 0; lessThan(j, combatLayout.size()); ++j) {
                // Each boss occurs once per layout, so at most one j per layout passes this test.
                if (notSame(chambers[anchorIndex], combatLayout.get(j)))
                    continue;

                for (int k = anchorIndex + 1; lessThan(k, chambers.length); ++k) {
                    if (isNull(chambers[k]) || !isSame(chambers[k].getType(), ChamberType.COMBAT))
                        continue;

                    if (isSame(chambers[k], ChamberBoss.UNKNOWN_COMBAT))
                        continue;

                    // The layout index follows array position: room k sits k - anchorIndex slots
                    // after the anchor, wrapping with floorMod. A mismatch drops the whole layout,
                    // since no other j can hold the anchor boss.
                    if (notSame(chambers[k], combatLayout.get(Math.floorMod(j + k - anchorIndex, combatLayout.size()))))
                        break outer;
                }

                // More than one layout matches, so the layout is ambiguous
                if ((isNotNull(selected)) && notSame(selected, combatLayout))
                    return false;

                // Example: anchor VASA at index 1 and MYSTICS at index 3 fit the first layout at j
                // 1 and the second at j 5 (floorMod(5 + 2, 8) is 7), so the second match returns
                // false as ambiguous.
                selected = combatLayout;
                // offset maps array position to layout position: with j 1 and anchor 1 it is 0, so
                // room i takes layout entry i mod 8.
                offset = j - anchorIndex;
            }
        }

        if (isNull(selected))
            return false;

        // Fill in all non-combat and unknown combat rooms from the matched layout
        for (int i = 0; lessThan(i, chambers.length); i++) {
            if (isNull(chambers[i])) continue;

            // Every non-null entry that is not a known combat room is overwritten, non-combat ones
            // included, and the caller's array is changed in place.
            if (!isSame(chambers[i].getType(), ChamberType.COMBAT) || isSame(chambers[i], ChamberBoss.UNKNOWN_COMBAT)) {
                chambers[i] = selected.get(Math.floorMod(offset + i, selected.size()));
            }
        }
        return true;
    }

    private static boolean notSame(final Object a, final Object b) {
        return a != b;
    }

    private static boolean equalInts(final int a, final int b) {
        return a == b;
    }

    private static boolean isSame(final Object a, final Object b) {
        return a == b;
    }

    private static boolean lessThan(final int a, final int b) {
        return a < b;
    }

    private static boolean isNull(final Object a) {
        return a == null;
    }

    private static boolean isNotNull(final Object a) {
        return a != null;
    }
}
