package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Dodging Fallig Crystals",
        priority = 21000
)
public class DodgingFallingCrystalsTask extends SquireChambersTask {
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean doAction() {
        if (!isPlayerNorthOfObject()) return false;

        List<WorldPoint> warnings = new ArrayList<>();

        for (var graphicsObject : client.getGraphicsObjects()) {
            if (graphicsObject.getId() == 0x549) {
                warnings.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation()).createWorldArea(1).toWorldPointList());
            }
        }

        if (!warnings.isEmpty() && warnings.contains(localPlayer.getWorldLocation())) {
            var safespot = localPlayer.getWorldLocation().createWorldArea(4).toWorldPointList()
                    .stream()
                    .filter((p) -> {
                        return Reachable.isWalkable(p) && !warnings.contains(p);
                    })
                    .min(Comparator.comparingInt(p -> p.distanceTo(localPlayer)))
                    .orElse(null);
            Movement.setDestination(safespot);
            return true;
        }
        return false;
    }

    @Inject
    protected DodgingFallingCrystalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        Prayer defensePrayer = tracker.getPrayer();

        if (defensePrayer == null) {
            defensePrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensives = Prayers.getOffensive();

        prayers.add(defensePrayer);
        prayers.addAll(offensives);

        return prayers;
    }
}
