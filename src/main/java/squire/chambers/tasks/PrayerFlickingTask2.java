package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Prayer Flicking",
        priority = 21000,
        blocking = true
)
public class PrayerFlickingTask2 extends SquireChambersTask {
   private static int[] intConstants;

    @Inject
    protected PrayerFlickingTask2(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean doAction() {
        if (isZero(isPlayerNorthOfObject() ? 1 : 0)) {
            if (isNonZero(Prayers.anyActive() ? 1 : 0)) {
                Prayers.disableAll();
                return intConstants[0] != 0;
            }

            return intConstants[1] != 0;
        }

        if (isNonZero(tracker.isPaused() ? 1 : 0)) {
            return intConstants[1] != 0;
        }

        List<WorldPoint> deadlyTiles = new ArrayList<>();
        Iterator<GraphicsObject> iterator = client.getGraphicsObjects().iterator();

        // Tiles around the two tracked graphics objects are unsafe
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            GraphicsObject graphicsObject = iterator.next();
            if (!isNotEqual(graphicsObject.getId(), intConstants[2]) || isEqual(graphicsObject.getId(), intConstants[3])) {
                deadlyTiles.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation()).createWorldArea(intConstants[0]).toWorldPointList());
            }
        }

        if (isNonZero(deadlyTiles.isEmpty() ? 1 : 0)) {
            if (!isNull(tracker.getPrayer())) {
                return intConstants[1] != 0;
            } else if (isNonZero(localPlayer.getWorldLocation().equals(selectDestination()) ? 1 : 0)) {
                return intConstants[1] != 0;
            }

            Movement.setDestination(selectDestination());
            return intConstants[0] != 0;
        }

        if (isZero(deadlyTiles.contains(localPlayer.getWorldLocation()) ? 1 : 0) && isZero(tracker.getObjectLocations().contains(localPlayer.getWorldLocation()) ? 1 : 0)) {
            return intConstants[1] != 0;
        }

        List<WorldPoint> playerArea = localPlayer.getWorldLocation().createWorldArea(intConstants[4]).toWorldPointList();
        WorldPoint destination = selectDestination();

        Movement.setDestination(playerArea.stream().filter(c -> {
            final boolean cond;
            if (isNonZero(Reachable.isWalkable(c) ? 1 : 0) && isZero(deadlyTiles.contains(c) ? 1 : 0) && isZero(tracker.getObjectLocations().contains(c) ? 1 : 0)) {
                cond = intConstants[0] != 0;
            } else {
                cond = intConstants[1] != 0;
            }
            return cond;
        }).min(Comparator.comparingInt((WorldPoint value) -> value.distanceTo(localPlayer)).thenComparingDouble(value -> value.distanceTo2DHypotenuse(destination))).orElse(null));

        return intConstants[0] != 0;
    }

    private WorldPoint selectDestination() {
        switch (tracker.getPlayerSide()) {
            case 0:
                return getOffsetPointH();
            case 1:
                return getOffsetPointE();
            default:
                return findNearestObject().getWorldLocation().dy(intConstants[5]);
        }
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> prayers = new ArrayList<>();
        Prayer defensePrayer = tracker.getPrayer();
        if (isNull(defensePrayer)) {
            // Defensive prayer wasn't found, use Protect From Magic:
            defensePrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        prayers.add(defensePrayer);
        prayers.addAll(Prayers.getOffensive());
        return prayers;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = " ".length();
        intConstants[1] = (0x13 ^ 0x52 ^ "  ".length()) & (0x93 ^ 0xC5 ^ (0x35 ^ 0x20) ^ -" ".length());
        intConstants[2] = ~0x4808 & 0x4dAf;
        intConstants[3] = ~0x5800 & 0x5D4e;
        intConstants[4] = "  ".length();
        intConstants[5] = 121 + 144 - 210 + 107 ^ 115 + 75 - 144 + 122;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    static {
        initIntConstants();
    }
}
