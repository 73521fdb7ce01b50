package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Portals", priority = 25000, blocking = true)
public class OlmPortalsTask extends SquireChambersTask
{
	private static int[] constants;

	static {
		initConstants();
	}

	@Override
	public boolean doAction()
	{
		if ((isZero(this.isPlayerNorthOfObject() ? 1 : 0)))
		{
			return constants[0] != 0;
		}

		List<WorldPoint> points = this.tracker.getOtherHazardTiles();

		if ((isNonZero(this.tracker.getOtherHazardTiles().isEmpty() ? 1 : 0)))
		{
			return constants[0] != 0;
		}

		if ((isNonZero(localPlayer.getWorldLocation().equals(points.get(constants[0])) ? 1
				: 0)))
		{
			return constants[1] != 0;
		}

		Movement.setDestination(points.get(constants[0]));

		return constants[1] != 0;
	}

	@Inject
	protected OlmPortalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{

		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	private static void initConstants()
	{
		constants = new int[2];
		constants[0] = 0;
		constants[1] = 1;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		Prayer defensePrayer = this.tracker.getPrayer();
		if ((isNull(defensePrayer)))
		{
			defensePrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensives = Prayers.getOffensive();

		prayers.add(defensePrayer);
		prayers.addAll(offensives);

		return prayers;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	private static boolean isZero(int n)
	{
		return n == 0;
	}
}
