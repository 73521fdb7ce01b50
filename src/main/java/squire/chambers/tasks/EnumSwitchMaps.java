package squire.chambers.tasks;

class EnumSwitchMaps {
    private static int[] switchValues;
    static final int[] roomTypeSwitch;
    static final int[] activitySwitch;

    static {
        initSwitchValues();
        activitySwitch = new int[Activity.values().length];
        try {
            activitySwitch[Activity.VASA.ordinal()] = switchValues[0];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            activitySwitch[Activity.MUTTADILES.ordinal()] = switchValues[1];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            activitySwitch[Activity.TEKTON.ordinal()] = switchValues[2];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            activitySwitch[Activity.VESPULA.ordinal()] = switchValues[3];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            activitySwitch[Activity.VANGUARDS.ordinal()] = switchValues[4];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        roomTypeSwitch = new int[RoomType.values().length];
        try {
            roomTypeSwitch[RoomType.PUZZLE.ordinal()] = switchValues[0];
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, left unmapped
        }
        try {
            roomTypeSwitch[RoomType.COMBAT.ordinal()] = switchValues[1];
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
