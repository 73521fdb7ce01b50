/*
 * Base for raid tasks that gates each task's run on plugin state: run returns false while the
 * config pause option is on or the plugin is inactive, and otherwise defers to the subclass's
 * canExecute. Guice injects the plugin, client and config fields after construction, so they are
 * still null inside the constructor. It also fixes two world points from static constants and
 * offers a check for waiting on the raid leader.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class ChambersBaseTask extends Task
{

	@Inject
	protected SquireChambersPlugin plugin;

	protected WorldPoint homeTile;
	@Inject
	protected Client client;
	/**
	 * Set to false in the static block, since constants[2] is 0.
	 */
	protected static boolean enabled;
    /**
     * Field initializers run before the constructor body; static constants are already set by
     * then, and both tiles use plane constants[2], which is 0.
     */
    protected WorldPoint spawnTile = new WorldPoint(ChambersBaseTask.constants[0], ChambersBaseTask.constants[1], ChambersBaseTask.constants[2]);
    private static int[] constants;
	@Inject
    protected SquireChambersConfig config;

    static
    {
        initConstants();
		enabled = constants[2] != 0;
	}

	protected BankLoadout getBankLoadout()
	{
		return config.bankLoadout().selected(BankLoadout.class);
	}
	
	private static boolean isZero(int value) {
		return value == 0;
	}

	private static void initConstants() { constants = new int[6]; constants[0] = -(~0x44 & 0x6256) & (~0x1908 & 0x7fff); constants[1] = ~0x100c & 0x1dff; constants[2] = "  ".length() & ~"  ".length() & ~((0x30 ^ 0x14) & ~(0x4d ^ 0x69)); constants[3] = ~0x3b01 & 0x3fdf; constants[4] = -(~0x4f20 & 0x6f35) & (~0x4200 & 0x6ffe); constants[5] = " ".length(); }

	private static boolean isSameObject(Object obj1, Object obj2) {
		return obj1 == obj2;
	}

	/**
	 * Checks if the task can execute.
	 *
	 * @return true if we can execute
	 */
	protected abstract boolean canExecute();

	@Override
	public boolean run()
	{
		// Pause is checked before plugin activity; either one returns false without calling
		// canExecute.
		if (isNonZero(config.pause() ? 1 : 0))
			return constants[2] != 0;
		if (isZero(plugin.isActive() ? 1 : 0))
			return constants[2] != 0;

		return canExecute();
	}
	
	protected boolean isWaitingForLeader()
	{
		if (isNull(Players.getLocal()))
			return constants[2] != 0;
		// True only when the client is in an instanced region and the progress state is the very
		// WAITING_FOR_LEADER_TO_START object; otherwise the fallback constants[2] & 1 is 0, giving
		// false.
		return (isNonZero(client.isInInstancedRegion() ? 1 : 0) && isSameObject(ProgressVarbits.getProgressState(), ChamberProgress.WAITING_FOR_LEADER_TO_START) ? constants[5] : constants[2] & 1) != 0;
	}

	private static boolean isNonZero(int a) {
		return a != 0;
	}

	/**
	 * Runs after field initializers but before injection, so only the static constants are used
	 * here.
	 */
	public ChambersBaseTask()
	{

		this.homeTile = new WorldPoint(constants[3], constants[4], constants[2]);
	}

	private static boolean isNull(Object a) {
		return a == null;
	}
}
