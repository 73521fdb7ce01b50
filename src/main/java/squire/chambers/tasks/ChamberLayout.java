package squire.chambers.tasks;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

/**
 * A raid's layout: the start room's south-west tile, the path from room to room (each of
 * {@code N E S W} one 32-tile room step, {@code #} one floor down; index 0 is the start room) and
 * the room kind of each path step.
 */
public class ChamberLayout {
    private final WorldPoint start;
    private final String path;
    private final List<ChamberBoss> rooms;

    public ChamberLayout(WorldPoint start, String path, List<ChamberBoss> rooms) {
        this.start = start;
        this.path = path;
        this.rooms = rooms;
    }

    public WorldPoint getStart() {
        return start;
    }

    public String getPath() {
        return path;
    }

    /** One room kind per path step, in path order. */
    public List<ChamberBoss> getRooms() {
        return rooms;
    }

    /** True when the layout holds a Vespula room to fight. */
    public boolean canDoVespula() {
        return rooms.contains(ChamberBoss.VESPULA);
    }

    @Override
    public String toString() {
        return path + " " + rooms;
    }
}
