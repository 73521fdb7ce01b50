/*
 * Places a tile offset inside a 31-tile square relative to a base point, turning it by a number of
 * quarter steps derived from a rotation character.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class TileOffset
{
    private int size = 31;
    int offsetX;
    int offsetY;

    public TileOffset(int offsetX, int offsetY)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public WorldPoint rotate(char rotation, WorldPoint point)
    {
        return switch (rotationSteps(rotation))
                {
                    case 0 -> point.dx(offsetX).dy(offsetY);
                    // Example with offset (5, 10): steps 1 gives point.dx(21).dy(5), steps 2 gives
                    // dx(26).dy(21), and steps 3 gives dx(10).dy(26).
                    case 1 -> point.dx(size - offsetY).dy(offsetX);
                    case 2 -> point.dx(size - offsetX).dy(size - offsetY);
                    case 3 -> point.dx(offsetY).dy(size - offsetX);
                    default -> null;
                };
    }


    public TileOffset shiftY(int y)
    {
        // Returns a new offset and leaves this one unchanged; shiftX does the same.
        return new TileOffset(offsetX, offsetY + y);
    }

    public TileOffset shiftX(int x)
    {
        return new TileOffset(offsetX + x, offsetY);
    }

    private static int rotationSteps(char rotation)
    {
        // Adding 4 keeps the result non-negative for orientations up to 6. Orientation 2 gives 0
        // steps and orientation 0 gives 2. An orientation of 7 gives -1 % 4 = -1, so rotate
        // returns null.
        return (2 - ChamberTemplate.orientationOf(rotation) + 4) % 4;
    }
}
