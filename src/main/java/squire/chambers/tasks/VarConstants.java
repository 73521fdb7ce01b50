/*
 * Exposes eleven public int constants copied from a seven-entry table that initConstants fills
 * during class loading. Several names share one slot: zeroIndex, firstIndex and varbitStart all
 * equal 30000, bitShift and bitOffset equal 20000, and flagBit and varbitLength equal 50000.
 */
package squire.chambers.tasks;

public class VarConstants {
	private static int[] values;
	static {
		initConstants();
		bitShift = VarConstants.values[3];
		flagBit = VarConstants.values[1];
		zeroIndex = VarConstants.values[0];
		firstIndex = VarConstants.values[0];
		varbitStart = VarConstants.values[0];
		varbitLength = VarConstants.values[1];
		varpIndex = VarConstants.values[2];
		bitOffset = VarConstants.values[3];
		maskLow = VarConstants.values[4];
		maskHigh = VarConstants.values[5];
		varbitEnd = VarConstants.values[6];
	}

	public static final int varbitStart;
	public static final int varbitLength;
	public static final int varpIndex;
	public static final int bitOffset;
	public static final int maskLow;
	public static final int maskHigh;
	public static final int varbitEnd;
	public static final int bitShift;
	public static final int flagBit;
	public static final int zeroIndex;
	public static final int firstIndex;

	/**
	 * Must run before the assignments in the static block, which read the table by index.
	 */
	private static void initConstants() {
		(VarConstants.values = new int[7])[0] = 30000;
		VarConstants.values[1] = 50000;
		VarConstants.values[2] = 21000;
		VarConstants.values[3] = 20000;
		VarConstants.values[4] = 25000;
		VarConstants.values[5] = 10000;
		VarConstants.values[6] = 19000;
	}
}
