package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Prayer Flicking",
        priority = 30000
)
public class PrayerFlickingTask extends SquireChambersTask {

	@Inject
	protected PrayerFlickingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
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

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public boolean doAction() {
		if (isPlayerNorthOfObject()) {
			Prayers.flick(getPrayers());
			return true;
		} else {
			if (Prayers.anyActive()) {
				Prayers.disableAll();
				return true;
			}
		}
		return false;
	}
}
