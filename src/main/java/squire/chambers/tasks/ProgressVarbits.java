/*
 * Reads chamber progress from game variables through the Vars helper and turns them into booleans,
 * counters and a ChamberProgress stage. A static table built by initValues holds variable ids plus
 * the constants 1, 0 and -1. The static block copies three of those ids into named fields, so
 * initValues must run first. getProgressState uses getLevelIndex and isMiddleLevel, and
 * hasLeaderStarted builds on getProgressState. isStarted and hasProgressVarp defer to VarReader.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class ProgressVarbits {
	private static final int stageVarbit;
	private static final int heightVarbit;
	private static final int entryVarbit;
	private static int[] values;
	static {
		initValues();
		stageVarbit = ProgressVarbits.values[6];
		heightVarbit = ProgressVarbits.values[3];
		entryVarbit = ProgressVarbits.values[0];
	}

	/**
	 * Each boolean method picks values[1] (1) or values[2] (0) from a comparison and tests it
	 * against zero, so the result equals the comparison. Here that means true only when
	 * VarReader's state varbit reads exactly 1.
	 */
	public static boolean isStarted() {
		return (intEquals(VarReader
				.getStateVarbit(), ProgressVarbits.values[1]) ? ProgressVarbits.values[1]
						: ProgressVarbits.values[2]) != 0;
	}

	public static boolean isMiddleLevel() {
		return (intEquals(Vars.getBit(ProgressVarbits.stageVarbit), ProgressVarbits.values[1]) ? ProgressVarbits.values[1]
				: ProgressVarbits.values[2]) != 0;
	}

	private static boolean isNonZero(final int value) {
		return value != 0;
	}

	public static boolean hasProgressVarp() {
		// True when the leader varp differs from values[4], which is -1, so any other value,
		// including 0, counts as set.
		return (intNotEquals(VarReader.getLeaderVarp(), ProgressVarbits.values[4]) ? ProgressVarbits.values[1]
				: ProgressVarbits.values[2]) != 0;
	}

	public static int getPhaseCounter() {
		return Vars.getBit(ProgressVarbits.values[8]);
	}

	public static int getRemainingTime() {
		return Vars.getBit(ProgressVarbits.values[9]);
	}

	public static ObjectSize getObjectSize() {
		// values[4] is -1, so every call falls through to TINY.
		switch (ProgressVarbits.values[4]) {
		case 1: {
			return ObjectSize.SMALL;
		}
		case 2: {
			return ObjectSize.MEDIUM;
		}
		case 3: {
			return ObjectSize.LARGE;
		}
		case 4: {
			return ObjectSize.MASSIVE;
		}
		default: {
			return ObjectSize.TINY;
		}
		}
	}

	/**
	 * True at every height except level index 0, the only one mapped to
	 * WAITING_FOR_LEADER_TO_START.
	 */
	public static boolean hasLeaderStarted() {
		return (refNotEquals(ProgressVarbits.getProgressState(), ChamberProgress.WAITING_FOR_LEADER_TO_START) ? ProgressVarbits.values[1]
				: ProgressVarbits.values[2]) != 0;
	}

	/**
	 * True only when the entry varbit is exactly 1; a value such as 2 reads as false.
	 */
	public static boolean isEntryOpen() {
		return (intEquals(Vars.getBit(ProgressVarbits.entryVarbit), ProgressVarbits.values[1]) ? ProgressVarbits.values[1]
				: ProgressVarbits.values[2]) != 0;
	}

	public static int getProgressCount() {
		return Vars.getBit(ProgressVarbits.values[5]);
	}

	public static boolean isReady() {
		return (intEquals(Vars.getBit(ProgressVarbits.values[7]), ProgressVarbits.values[1]) ? ProgressVarbits.values[1]
				: ProgressVarbits.values[2]) != 0;
	}

	private static boolean intEquals(final int a, final int b) {
		return a == b;
	}

	private static boolean refNotEquals(final Object a, final Object b) {
		return a != b;
	}

	/**
	 * Slots 1, 2 and 4 hold the constants 1, 0 and -1 used by the comparisons and getObjectSize.
	 * The other slots are variable ids passed to Vars.getBit.
	 */
	private static void initValues() {
		(ProgressVarbits.values = new int[10])[0] = 5432;
		ProgressVarbits.values[1] = 1;
		ProgressVarbits.values[2] = 0;
		ProgressVarbits.values[3] = 5425;
		ProgressVarbits.values[4] = -1;
		ProgressVarbits.values[5] = 6386;
		ProgressVarbits.values[6] = 6385;
		ProgressVarbits.values[7] = 5408;
		ProgressVarbits.values[8] = 5422;
		ProgressVarbits.values[9] = 5431;
	}

	public static ChamberProgress getProgressState() {
		switch (getLevelIndex()) {
		case 0: {
			return ChamberProgress.WAITING_FOR_LEADER_TO_START;
		}
		case 1: {
			return ChamberProgress.EXPLORING_UPPER_LEVEL;
		}
		// Height 2 splits on the stage varbit. If isMiddleLevel is true, 4 ^ 1 = 5 is non-zero and
		// gives REACHED_MIDDLE_LEVEL; otherwise 0 ^ 0 = 0 gives REACHED_LOWER_LEVEL.
		case 2: {
			return isNonZero(isMiddleLevel() ? (4 ^ 1) : (0x0 ^ 0x0))
					? ChamberProgress.REACHED_MIDDLE_LEVEL
					: ChamberProgress.REACHED_LOWER_LEVEL;
		}
		case 3: {
			return ChamberProgress.REACHED_LOWER_LEVEL;
		}
		case 4: {
			return ChamberProgress.REACHED_BOTTOM;
		}
		// Any height above 4 or below 0 maps to GET_OUT.
		default: {
			return ChamberProgress.GET_OUT;
		}
		}
	}

	public static int getLevelIndex() {
		return Vars.getBit(ProgressVarbits.heightVarbit);
	}

	private static boolean intNotEquals(final int a, final int b) {
		return a != b;
	}
}
