/*
 * Wraps reads of game variables through the Vars helper, with each method looking up its id in a
 * nine-entry table built at class load. Most methods return raw varbit values, getLeaderVarp reads
 * a whole varp, and isActive turns one varbit into a boolean. ProgressVarbits calls getStateVarbit
 * and getLeaderVarp.
 */
package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

public class VarReader {
	private static int[] values;
	static {
		initIds();
	}

	public static int getPhaseVarbit() {
		return Vars.getBit(VarReader.values[8]);
	}

	/**
	 * True only when the varbit at values[2] reads exactly 1, chosen through values[3] (1) and
	 * values[4] (0) and then tested against zero.
	 */
	public static boolean isActive() {
		return (intEquals(Vars.getBit(VarReader.values[2]), VarReader.values[3]) ? VarReader.values[3]
				: VarReader.values[4]) != 0;
	}

	public static int getLeaderVarp() {
		return Vars.getVarp(VarReader.values[0]);
	}

	/**
	 * Slot 0 is a varp id and slots 3 and 4 are the constants 1 and 0; the remaining slots are
	 * varbit ids.
	 */
	private static void initIds() {
		(VarReader.values = new int[9])[0] = 1427;
		VarReader.values[1] = 5424;
		VarReader.values[2] = 5423;
		VarReader.values[3] = 1;
		VarReader.values[4] = 0;
		VarReader.values[5] = 12285;
		VarReader.values[6] = 5433;
		VarReader.values[7] = 5426;
		VarReader.values[8] = 5427;
	}

	private static boolean intEquals(final int a, final int b) {
		return a == b;
	}

	public static int getStateVarbit() {
		return Vars.getBit(VarReader.values[1]);
	}

	public static int getCountVarbit() {
		return Vars.getBit(VarReader.values[6]);
	}

	public static int getScoreVarbit() {
		return Vars.getBit(VarReader.values[5]);
	}

	public static int getFlagVarbit() {
		return Vars.getBit(VarReader.values[7]);
	}
}
