package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
	name = "Prep Dropping Tools",
	priority = 21_000,
	blocking = true
)
public class PrepDroppingToolsTask extends ChambersPrepTask
{
	@Inject
	protected PrepDroppingToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	public boolean runTask()
	{
		if (this.countItemsWithPrefixOne() >= this.availableSlots() && this.countItemsWithPrefixTwo() >= this.reservedSlots)
		{
			// Item ids of the tools to drop
			if (!Inventory.contains(20909, 20911, 20910, 5341, 952, 5343, 20801, 20800, 20907, 20908))
			{
				return false;
			}
			Inventory.dropAll(20909, 20911, 20910, 5341, 952, 5343, 20801, 20800, 20907, 20908);
			return true;
		}
		return false;
	}
}
