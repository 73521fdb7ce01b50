/*
 * Models one raid room as a 32 by 32 tile area starting at an origin point, with its room type,
 * entrance and exit tiles, travel directions, a template picked from those directions, and a state
 * that starts empty. parseLayout turns a ChamberLayout's start point and direction path into one
 * RaidRoom per path index. It first walks the path to get each room's origin, then derives each
 * room's entrance and exit tiles from the path characters on either side of it.
 */
package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class RaidRoom
{
    private static int[] constants;
    public WorldPoint origin;
    public ChamberBoss room;
    public WorldArea area;
    public WorldPoint entrancePoint;
    public WorldPoint exitPoint;
    /**
     * Direction characters from the layout path; '-' marks no entry for the first room and no exit
     * for the last.
     */
    public char entryDirection;
    public char exitDirection;
    public ChamberTemplate template;
    public RoomState state;
    public RoomBase door;

    public RaidRoom(final ChamberBoss room, final WorldPoint origin, final WorldPoint entrancePoint,
                    final WorldPoint exitPoint, final char entryDirection, final char exitDirection)
    {
        this.room = room;
        this.origin = origin;
        this.entrancePoint = entrancePoint;
        this.exitPoint = exitPoint;
        // The origin is the south-west corner, so the area spans origin.x to origin.x + 31 and
        // origin.y to origin.y + 31.
        this.area = new WorldArea(origin, RaidRoom.constants[0], RaidRoom.constants[0]);
        this.state = RoomState.RAIDS_EMPTY;
        this.template = ChamberTemplate.fromDirections(entryDirection, exitDirection);
        this.entryDirection = entryDirection;
        this.exitDirection = exitDirection;
    }

    public boolean containsPoint(final WorldPoint point)
    {
        return this.area.contains(point);
    }

    public boolean containsLocatable(final Locatable locatable)
    {
        return this.area.contains(locatable);
    }

    // Each path character after the first moves one 32-tile room in a direction; '#' goes one plane down.
    public static List<RaidRoom> parseLayout(final ChamberLayout layout)
    {
        final List<RaidRoom> raidRooms = new ArrayList<>();
        final List<WorldPoint> worldPoints = new ArrayList<>();
        final WorldPoint start = layout.getStart();
        final String path = layout.getPath();
        worldPoints.add(start);
        "".length();
        // Index 0 is the start room; each later character adds one point offset from the point
        // before it, so worldPoints.get(i) is room i's origin.
        int index = RaidRoom.constants[1];
        while (index < path.length()) {
            final int step = path.charAt(index);
            switch (step) {
                // Example from (100, 200, 1): 'E' adds (132, 200, 1), then 'N' adds (132, 232, 1),
                // then '#' adds (132, 232, 0).
                case 35: {
                    worldPoints.add(worldPoints.get(index - RaidRoom.constants[1]).dz(RaidRoom.constants[3]));
                    "".length();
                    "".length();
                    if (" ".length() >= 68 + 55 - 61 + 62) {
                        return null;
                    }
                    break;
                }
                case 69: {
                    worldPoints.add(worldPoints.get(index - RaidRoom.constants[1]).dx(RaidRoom.constants[0]));
                    "".length();
                    "".length();
                    if (true != true) {
                        return null;
                    }
                    break;
                }
                case 78: {
                    worldPoints.add(worldPoints.get(index - RaidRoom.constants[1]).dy(RaidRoom.constants[0]));
                    "".length();
                    "".length();
                    if ((0x77 ^ 0x5A ^ (0xC9 ^ 0xA8)) == " ".length()) {
                        return null;
                    }
                    break;
                }
                case 83: {
                    worldPoints.add(worldPoints.get(index - RaidRoom.constants[1]).dy(RaidRoom.constants[2]));
                    "".length();
                    "".length();
                    if (4 <= -1) {
                        return null;
                    }
                    break;
                }
                case 87: {
                    worldPoints.add(worldPoints.get(index - RaidRoom.constants[1]).dx(RaidRoom.constants[2]));
                    "".length();
                    "".length();
                    if (" ".length() << " ".length() < 0) {
                        return null;
                    }
                    break;
                }
            }
            ++index;
            "".length();
            if (-" ".length() < -" ".length()) {
                return null;
            }
        }
        final List<WorldPoint> entrances = new ArrayList<>();
        final List<WorldPoint> exits = new ArrayList<>();
        // Second pass over every path index, including 0, builds each room using the points from
        // the first pass.
        int i = RaidRoom.constants[4];
        while (i < path.length()) {
            // A room with no following character keeps exit (0, 0, 0) and exit direction '-'.
            WorldPoint exit = new WorldPoint(RaidRoom.constants[4], RaidRoom.constants[4], RaidRoom.constants[4]);
            int exitDirection = RaidRoom.constants[5];
            // The next path character is the direction the raid leaves this room by.
            if (isLessThan(i + RaidRoom.constants[1], path.length())) {
                exitDirection = path.charAt(i + RaidRoom.constants[1]);
                exit = offsetPointReverse((char)exitDirection, worldPoints.get(i));
            }
            exits.add(exit);
            "".length();
            WorldPoint entrance = new WorldPoint(RaidRoom.constants[4], RaidRoom.constants[4], RaidRoom.constants[4]);
            int entryDirection = RaidRoom.constants[5];
            // Room 0 has no entrance; any later room was entered by the direction at its own
            // index.
            if (isNonZero(i)) {
                entryDirection = path.charAt(i);
                entrance = offsetPointForward((char)entryDirection, worldPoints.get(i));
            }
            entrances.add(entrance);
            "".length();
            // layout.getRooms() must have at least one entry per path character, since index i is
            // read for each.
            final RaidRoom raidRoom = new RaidRoom(layout.getRooms().get(i), worldPoints.get(i), entrances.get(i), exits.get(i), (char)entryDirection, (char)exitDirection);
            if (isNotEqual(path.charAt(i), RaidRoom.constants[6])) {
                raidRoom.template = ChamberTemplate.fromDirections((char)entryDirection, (char)exitDirection);
            }
            raidRooms.add(raidRoom);
            "".length();
            ++i;
            "".length();
            if (3 <= 2) {
                return null;
            }
        }
        return raidRooms;
    }
    
    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }
    
    private static boolean isNotEqual(final int a, final int b) {
        return a != b;
    }
    
    private static boolean isNonZero(final int value) {
        return value != 0;
    }
    
    /**
     * Places the entrance on the edge facing the previous room, midway along it: arriving east
     * gives (0, 15), west (31, 15), north (15, 0), south (15, 31) from the origin; any other
     * character, '#' included, gives (0, 0, 0). Example: origin (132, 200, 1) reached by 'E' has
     * its entrance at (132, 215, 1).
     */
    private static WorldPoint offsetPointForward(final char direction, final WorldPoint point) {
        switch (direction) {
            case 69: {
                return point.dx(RaidRoom.constants[4]).dy(RaidRoom.constants[8]);
            }
            case 87: {
                return point.dx(RaidRoom.constants[7]).dy(RaidRoom.constants[8]);
            }
            case 78: {
                return point.dx(RaidRoom.constants[8]).dy(RaidRoom.constants[4]);
            }
            case 83: {
                return point.dx(RaidRoom.constants[8]).dy(RaidRoom.constants[7]);
            }
            default: {
                return new WorldPoint(RaidRoom.constants[4], RaidRoom.constants[4], RaidRoom.constants[4]);
            }
        }
    }
    
    /**
     * Places the exit on the edge facing the next room, midway along it: leaving east gives (31,
     * 15), west (0, 15), north (15, 31), south (15, 0) from the origin; any other character gives
     * (0, 0, 0).
     */
    private static WorldPoint offsetPointReverse(final char direction, final WorldPoint point) {
        switch (direction) {
            case 69: {
                return point.dx(RaidRoom.constants[7]).dy(RaidRoom.constants[8]);
            }
            case 87: {
                return point.dx(RaidRoom.constants[4]).dy(RaidRoom.constants[8]);
            }
            case 78: {
                return point.dx(RaidRoom.constants[8]).dy(RaidRoom.constants[7]);
            }
            case 83: {
                return point.dx(RaidRoom.constants[8]).dy(RaidRoom.constants[4]);
            }
            default: {
                return new WorldPoint(RaidRoom.constants[4], RaidRoom.constants[4], RaidRoom.constants[4]);
            }
        }
    }
    
    public void setState(final RoomState state) {
        this.state = state;
    }
    
    public RoomState getState() {
        return this.state;
    }
    
    public ChamberBoss getRoom() {
        return this.room;
    }
    
    /**
     * [0] is the room size, [1] the path offset to the previous point, [2] a step back one room,
     * [3] one plane down, [5] the '-' placeholder, [6] the '#' character, and [7] and [8] the
     * far-edge and mid-edge tile offsets.
     */
    private static void initConstants() {
        constants = new int[9];
        RaidRoom.constants[0] = 32;
        RaidRoom.constants[1] = 1;
        RaidRoom.constants[2] = -32;
        RaidRoom.constants[3] = -1;
        RaidRoom.constants[4] = 0;
        RaidRoom.constants[5] = 45;
        RaidRoom.constants[6] = 35;
        RaidRoom.constants[7] = 31;
        RaidRoom.constants[8] = 15;
    }
    
    static {
        initConstants();
    }
}
