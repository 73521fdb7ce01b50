package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
		name = "Prep Farming",
		priority = 21002,
		blocking = true
)
public class PrepFarmingTask
extends ChambersPrepTask {
	private final int firstId = PrepFarmingTask.ints[0];
	private final int secondId = PrepFarmingTask.ints[1];
	private static int[] ints;

	static {
		PrepFarmingTask.initInts();
	}

	@Inject
	protected PrepFarmingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean runTask() {
		if (PrepFarmingTask.isZero(Inventory.contains(new int[]{ints[4]}) ? 1 : 0)) {
			return ints[3] != 0;
		}
		Item seed = Inventory.getFirst(new int[]{ints[5]});
		if (PrepFarmingTask.isNull(seed)) {
			return ints[3] != 0;
		}
		TileObject farmingPatch = TileObjects.getNearest(new int[]{ints[6]});
		if (PrepFarmingTask.isNull(farmingPatch)) {
			return ints[3] != 0;
		}
		seed.useOn(farmingPatch);
		return ints[2] != 0;
	}

	private static void initInts() {
		ints = new int[7];
		PrepFarmingTask.ints[0] = ~0x851 & 0x7c7f;
		PrepFarmingTask.ints[1] = -(~0x2c82 & 0x6ec3) & (~0x2004 & 0x7ff7);
		PrepFarmingTask.ints[2] = " ".length();
		PrepFarmingTask.ints[3] = (0x9c ^ 0xbd) & ~(0x72 ^ 0x53);
		PrepFarmingTask.ints[4] = -(~0x1442 & 0x3f63) & (~0x4000 & 0x7fff);
		PrepFarmingTask.ints[5] = -(0x14 ^ 0x47) & (~0x800 & 0x59ff);
		PrepFarmingTask.ints[6] = ~0x880 & 0x7cc5;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}
}
