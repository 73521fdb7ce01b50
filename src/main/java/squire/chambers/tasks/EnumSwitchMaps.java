package squire.chambers.tasks;

class EnumSwitchMaps {
    private static int[] switchValues;
    static final int[] roomTypeSwitch;
    static final int[] activitySwitch;

    static {
        initSwitchValues();
        activitySwitch = new int[ChamberBoss.values().length];
        try {
            activitySwitch[ChamberBoss.VASA.ordinal()] = switchValues[0];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            activitySwitch[ChamberBoss.MUTTADILES.ordinal()] = switchValues[1];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            activitySwitch[ChamberBoss.TEKTON.ordinal()] = switchValues[2];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            activitySwitch[ChamberBoss.VESPULA.ordinal()] = switchValues[3];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            activitySwitch[ChamberBoss.VANGUARDS.ordinal()] = switchValues[4];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        roomTypeSwitch = new int[ChamberType.values().length];
        try {
            roomTypeSwitch[ChamberType.PUZZLE.ordinal()] = switchValues[0];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            roomTypeSwitch[ChamberType.COMBAT.ordinal()] = switchValues[1];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
    }

    private static void initSwitchValues() {
        switchValues = new int[5];
        switchValues[0] = 1;
        switchValues[1] = 2;
        switchValues[2] = 3;
        switchValues[3] = 4;
        switchValues[4] = 5;
    }
}
