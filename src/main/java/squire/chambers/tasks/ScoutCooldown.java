package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

/** Scout cooldown tracker.
 * Tracks the scout cooldown varbit and provides data for UI display.
 */
@Singleton
public class ScoutCooldown
{
	private static int[] constants;

	/** Last positive value of the cooldown varbit, or -1. */
	@Getter
	int varbitValue;
	/** Expiry tick of the cooldown, or -1 when none is known. */
	int expiryTick = constants[0];

	@Inject Client client;
	@Inject SquireChambersPlugin plugin;
	@Inject SquireChambersConfig config;

	static {
		// This must run before any instance exists, because the expiryTick field initializer reads
		// constants[0].
		initConstants();
	}


	private static boolean isEqual(int i1, int i2) {
		return i1 == i2;
	}

	private static void initConstants() {
		constants = new int[3];
		constants[0] = -" ".length();
		constants[1] = ~0x6A00 & 0x7F2A;
		constants[2] = 0x8B ^ 0x92;
	}

	@Subscribe
	public void onVarbitChanged(VarbitChanged e)
	{
		// Only this one varbit id is handled; every other change is ignored.
		if (isEqual(e.getVarbitId() , constants[1])) {
			int currentTick = client.getTickCount();

			// Cooldown finished - reset everything
			if (isNonPositive(e.getValue())) {
				// Both fields return to the sentinel, so getTicksRemaining reports that there is
				// no data.
				varbitValue = expiryTick = constants[0];
			} else {
				// Scout started or value changed
				if (isNonPositive(expiryTick - currentTick)) {
					expiryTick = currentTick + constants[2];
				}
				varbitValue = e.getValue();
			}
		}
	}

	/**
	 * Get the remaining ticks for the scout cooldown. If there is no expiry tick, we don't have
	 * valid cooldown data, and we return -1.
	 *
	 * @return ticks remaining on the cooldown
	 */
	public int getTicksRemaining()
	{
		// Example: expiry 500 at tick 480 gives 20. This can go negative until the varbit drops to
		// zero.
		return isEqual(expiryTick , constants[0]) ? constants[0] : expiryTick - client.getTickCount();
	}

	private static boolean isNonPositive(int value) {
		return value <= 0;
	}

	public ScoutCooldown() {
		varbitValue = constants[0];
	}
}
