package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Enter Olm Room",
        priority = 21000,
        blocking = true
)
public class EnterOlmRoomTask extends SquireChambersTask {

	private static final String INTERACT_ACTION = decodeString("", "");

	// Decodes an obfuscated string: Base64, then XOR with the repeated key
	private static String decodeString(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public boolean doAction() {
		if (isPlayerNorthOfObject()) return false;

		if (ProgressVarbits.getProgressState() == ChamberProgress.GET_OUT) {
			return false;
		}

		TileObject obj = findNearestObject();

		if (obj == null) return false;

		obj.interact(INTERACT_ACTION);
		return true;
	}

	@Inject
	protected EnterOlmRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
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
