/*
 * Builds a private table at class load in which each index i holds i + 1, giving the values 1
 * through 7.
 */
package squire.chambers.tasks;

class EncounterOrdinals {
	private static int[] offsets;
	static {
		initOffsets();
	}

	/**
	 * Runs once from the static initializer, so offsets[0] is 1 and offsets[6] is 7.
	 */
	private static void initOffsets() {
		EncounterOrdinals.offsets = new int[7];
		EncounterOrdinals.offsets[0] = 1;
		EncounterOrdinals.offsets[1] = 2;
		EncounterOrdinals.offsets[2] = 3;
		EncounterOrdinals.offsets[3] = 4;
		EncounterOrdinals.offsets[4] = 5;
		EncounterOrdinals.offsets[5] = 6;
		EncounterOrdinals.offsets[6] = 7;
	}
}
