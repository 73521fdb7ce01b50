package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.InstanceTemplates;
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

    /**
     * The rooms of the instance are 32x32 tiles, 4x4 template chunks each, on a grid from the
     * scene's base. The path starts at the start room, goes through every room of its floor from
     * neighbour to neighbour, then one floor down ('#') to the room below the last one, and so on.
     * Rooms whose template is no known raid room are unknown combat rooms, which LayoutSolver fills.
     * Null when the instance has no start room.
     */
    public static ChamberLayout read(Client client) {
        int[][][] chunks = client.getInstanceTemplateChunks();
        ChamberBoss[][][] grid = new ChamberBoss[chunks.length][3][3];
        int[] start = null;
        for (int z = 0; z < chunks.length; z++) {
            for (int rx = 0; rx < 3; rx++) {
                for (int ry = 0; ry < 3; ry++) {
                    int data = chunks[z][rx * 4][ry * 4];
                    if (data == -1) {
                        continue;
                    }
                    InstanceTemplates template = InstanceTemplates.findMatch(data);
                    ChamberBoss room = template == null ? null : ChamberBoss.fromTemplate(template);
                    grid[z][rx][ry] = room == null ? ChamberBoss.UNKNOWN_COMBAT : room;
                    if (room == ChamberBoss.START) {
                        start = new int[] {z, rx, ry};
                    }
                }
            }
        }
        if (start == null) {
            return null;
        }
        PathBuilder path = new PathBuilder();
        List<ChamberBoss> kinds = new ArrayList<>();
        int x = start[1];
        int y = start[2];
        char step = '-';
        for (int z = start[0]; z >= 0 && grid[z][x][y] != null; z--) {
            List<int[]> floor = new ArrayList<>();
            walkFloor(grid[z], z > 0 ? grid[z - 1] : null, x, y, new ArrayList<>(List.of(new int[] {x, y})), floor);
            for (int i = 0; i < floor.size(); i++) {
                int[] cell = floor.get(i);
                if (i > 0) {
                    int[] prev = floor.get(i - 1);
                    step = cell[0] > prev[0] ? 'E' : cell[0] < prev[0] ? 'W' : cell[1] > prev[1] ? 'N' : 'S';
                }
                PathNode node = new PathNode(kinds.size(), step);
                node.setWorldPoint(new WorldPoint(client.getBaseX() + cell[0] * 32, client.getBaseY() + cell[1] * 32, z));
                path.add(node);
                kinds.add(grid[z][cell[0]][cell[1]]);
            }
            x = floor.get(floor.size() - 1)[0];
            y = floor.get(floor.size() - 1)[1];
            step = '#';
        }
        fillUnknownCombatRooms(kinds);
        return new ChamberLayout(path.getNodes().get(0).getWorldPoint(), path.getText(), kinds);
    }

    /**
     * The longest walk from room to neighbouring room over one floor's rooms, into {@code best};
     * of walks as long, one that ends above a room of the floor below; else the first found, going
     * on ahead before turning.
     */
    private static void walkFloor(ChamberBoss[][] floor, ChamberBoss[][] below, int x, int y, List<int[]> walk, List<int[]> best) {
        if (walk.size() > best.size() || walk.size() == best.size() && !endsAbove(best, below) && endsAbove(walk, below)) {
            best.clear();
            best.addAll(walk);
        }
        int[] ahead = walk.size() < 2 ? new int[] {0, 0}
            : new int[] {x - walk.get(walk.size() - 2)[0], y - walk.get(walk.size() - 2)[1]};
        for (int[] d : new int[][] {ahead, {0, 1}, {1, 0}, {0, -1}, {-1, 0}}) {
            int nx = x + d[0];
            int ny = y + d[1];
            if (nx >= 0 && ny >= 0 && nx < 3 && ny < 3 && floor[nx][ny] != null
                && walk.stream().noneMatch(c -> c[0] == nx && c[1] == ny)) {
                walk.add(new int[] {nx, ny});
                walkFloor(floor, below, nx, ny, walk, best);
                walk.remove(walk.size() - 1);
            }
        }
    }

    private static boolean endsAbove(List<int[]> walk, ChamberBoss[][] below) {
        int[] end = walk.get(walk.size() - 1);
        return below != null && below[end[0]][end[1]] != null;
    }

    /** Gives LayoutSolver the combat rooms in path order and writes back what it fills. */
    private static void fillUnknownCombatRooms(List<ChamberBoss> kinds) {
        if (!kinds.contains(ChamberBoss.UNKNOWN_COMBAT)) {
            return;
        }
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < kinds.size(); i++) {
            if (kinds.get(i).getType() == ChamberType.COMBAT) {
                at.add(i);
            }
        }
        ChamberBoss[] combat = at.stream().map(kinds::get).toArray(ChamberBoss[]::new);
        if (LayoutSolver.solve(combat)) {
            for (int i = 0; i < at.size(); i++) {
                kinds.set(at.get(i), combat[i]);
            }
        }
    }

    @Override
    public String toString() {
        return path + " " + rooms;
    }
}
