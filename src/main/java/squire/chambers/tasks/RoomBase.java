/*
 * Base for room checks that capture the plugin, its layout, its room list and the room at the
 * given index at construction; subclasses report completion through isSatisfied.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class RoomBase
{
    protected SquireChambersPlugin plugin;
    protected ChamberLayout layout;
    protected List<RaidRoom> rooms;
    protected RaidRoom current;
    protected int index;

    public RoomBase(SquireChambersPlugin plugin, int index)
    {
        this.plugin = plugin;
        this.layout = plugin.getLayout();
        this.index = index;
        this.rooms = plugin.getRooms();
        // Throws IndexOutOfBoundsException when index is outside the room list.
        this.current = rooms.get(index);
    }

    public abstract boolean isSatisfied();

}
