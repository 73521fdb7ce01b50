package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

/**
 * Incremental tracker that records how many phase-counter ticks elapsed during
 * each scouting session.
 *
 * The phase counter is sampled on every game tick and the highest value seen
 * in the current session is kept. Once the entry is no longer open, the session's
 * value is folded into the total and the tracker starts the next session.
 */
@Singleton
public class ScoutTracker
{
	private static final int ZERO = 0;
	private static final int ONE = 1;


	@Inject SquireChambersPlugin plugin;
	@Inject SquireChambersConfig config;
	@Inject Client client;

	/** Highest phase counter value observed in the current session. */
	private int scoutTicks = ZERO;
	/** Accumulated ticks across all scouting sessions. */
	@Getter
	private int accumulatedTicks = ZERO;
	/** How many individual scouting sessions we've completed. */
	@Getter
	private int scoutCount = ZERO;

	@Subscribe
	public void onGameTick(GameTick e)
	{
		int phaseTicks = ProgressVarbits.getPhaseCounter();
		// Keeps the session maximum, so a counter that later drops loses no ticks.
		if (phaseTicks > scoutTicks) {
			scoutTicks = phaseTicks;
		}
		// The non-zero guard stops an empty closed entry from counting as a session. Example: peak
		// 37, entry closes, total gains 37, count gains one.
		if (!ProgressVarbits.isEntryOpen() && scoutTicks != ZERO) {
			// Session is complete: fold its ticks into the total.
			accumulatedTicks += scoutTicks;
			// Clearing here lets the next session's peak start from zero.
			scoutTicks = ZERO;
			scoutCount += ONE;
		}
	}

	/** Reset all accumulated data. */
	public void reset()
	{
		// The in-progress peak is dropped too, so a partial session is discarded rather than
		// folded in later.
		scoutTicks = ZERO;
		accumulatedTicks = ZERO;
		scoutCount = ZERO;
	}

	/** Current in-session tick count (resets each scouting session). */
	public int getScoutTicks()
	{
		return scoutTicks;
	}
}
