package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
	name = "Start room",
	priority = 10_000,
	blocking = true
)
public class StartRoomTask extends ChambersTask
{
	private static final String INTERACT_ACTION = decode("", "");
	private static final String OBJECT_NAME = decode("", "");
	private static final String OBJECT_ACTION = decode("", "");

	private int roomIndex = -1;
	private RaidRoom room;
	private RaidRoom destination;

	@Inject
	protected StartRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayersToFlick()
	{
		return null;
	}

	@Override
	public boolean isChamberActive()
	{
		if (!ProgressVarbits.hasLeaderStarted())
		{
			return false;
		}
		this.room = this.plugin.getCurrentRoom();
		this.roomIndex = this.plugin.getRoomIndex();
		this.destination = this.plugin.getNextRoom();
		// Only active while the current room is the start room
		return this.room.room == ChamberBoss.START;
	}

	@Override
	public boolean doTask()
	{
		if (Reachable.isWalkable(this.room.exitPoint))
		{
			Movement.setDestination(this.destination.entrancePoint);
			return true;
		}
		if (!Tabs.isOpen(Tab.INVENTORY))
		{
			Tabs.open(Tab.INVENTORY);
		}
		final TileObject nearest = TileObjects.getNearest(object -> object.getName().equals(OBJECT_NAME)
			&& object.hasAction(OBJECT_ACTION)
			&& this.room.containsLocatable(object));
		if (nearest == null)
		{
			return false;
		}
		nearest.interact(INTERACT_ACTION);
		return true;
	}

	// Base64-decodes the data and XORs it with the key, repeating the key as needed
	private static String decode(String data, String key)
	{
		String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}
}
