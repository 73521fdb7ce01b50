package squire.chambers.tasks;

/**
 * How a room is turned on the raid's path: seen along the direction the player enters it, the
 * exit lies ahead (north), to the right (east) or to the left (west).
 */
public enum ChamberTemplate {
    TEMPLATE_EAST,
    TEMPLATE_NORTH,
    TEMPLATE_WEST;

    /** The template of a room entered heading {@code entry} and left heading {@code exit}. */
    public static ChamberTemplate fromDirections(char entry, char exit) {
        if (!isDirection(entry) || !isDirection(exit)) {
            return TEMPLATE_NORTH;
        }
        switch (Math.floorMod(orientationOf(exit) - orientationOf(entry), 4)) {
            case 1:
                return TEMPLATE_EAST;
            case 3:
                return TEMPLATE_WEST;
            default:
                return TEMPLATE_NORTH;
        }
    }

    /** The game's orientation of a heading, in quarter turns: south 0, west 1, north 2, east 3; north for any other. */
    public static int orientationOf(char direction) {
        switch (direction) {
            case 'S':
                return 0;
            case 'W':
                return 1;
            case 'E':
                return 3;
            default:
                return 2;
        }
    }

    private static boolean isDirection(char c) {
        return c == 'N' || c == 'E' || c == 'S' || c == 'W';
    }
}
