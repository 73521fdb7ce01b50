// Stand-in for the host (game client): the whole game world as plain data that a test or the
// example sets. The bot API (net.unethicalite) and the framework compute their answers from it,
// and every action is recorded in order in log().
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.http.api.item.ItemStats;

@Getter
@Setter
public class Client {
    private GameState gameState = GameState.LOGGED_IN;
    private int tickCount;
    private Player localPlayer;
    private final List<Player> players = new ArrayList<>();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileObject> objects = new ArrayList<>();
    private final List<TileItem> groundItems = new ArrayList<>();
    private final List<Projectile> projectiles = new ArrayList<>();
    private final List<GraphicsObject> graphicsObjects = new ArrayList<>();
    /** Tiles that cannot be walked on. */
    private final Set<WorldPoint> blockedTiles = new HashSet<>();
    private boolean inInstancedRegion;
    /** Per plane, the 13x13 chunks of the loaded scene: packed template ids, or -1 for none. */
    private int[][][] instanceTemplateChunks = noChunks();
    private int baseX;
    private int baseY;
    private final Map<Integer, Integer> varbits = new HashMap<>();
    private final Map<Integer, Integer> varps = new HashMap<>();
    private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    private final Set<Prayer> activePrayers = new HashSet<>();
    private int prayerPoints = 99;
    private int runEnergy = 100;
    private boolean runEnabled;
    private int specialAttackEnergy = 100;
    private boolean specialAttackEnabled;
    private int attackStyleIndex;
    private final List<Item> inventory = new ArrayList<>();
    private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    private final List<Item> bank = new ArrayList<>();
    private boolean bankOpen;
    /** The raid's private storage unit. */
    private final List<Item> privateStorage = new ArrayList<>();
    private boolean bankPinOpen;
    private final List<Widget> widgets = new ArrayList<>();
    private final List<String> dialogOptions = new ArrayList<>();
    private boolean dialogContinue;
    private String dialogName;
    private final List<World> worlds = new ArrayList<>();
    private int world = 1;
    private boolean worldHopperOpen;
    private WorldPoint destination;
    private final Map<Integer, ItemStats> itemStats = new HashMap<>();
    private final Map<Integer, EnumComposition> enums = new HashMap<>();
    private final List<String> log = new ArrayList<>();

    private static int[][][] noChunks() {
        int[][][] chunks = new int[4][13][13];
        for (int[][] plane : chunks) {
            for (int[] row : plane) {
                java.util.Arrays.fill(row, -1);
            }
        }
        return chunks;
    }

    /** Records an action on an entity, as "Target: action". */
    public void record(Object target, String action) {
        log.add(target + ": " + action);
    }

    public List<String> log() {
        return log;
    }

    public int getPlane() {
        return localPlayer == null ? 0 : localPlayer.getWorldLocation().getPlane();
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public int getVarpValue(int varp) {
        return varps.getOrDefault(varp, 0);
    }

    /**
     * A skill with no level put reads as 1 here, while the game client reports the player's real
     * level.
     */
    public int getRealSkillLevel(Skill skill) {
        return realLevels.getOrDefault(skill, 1);
    }

    public int getBoostedSkillLevel(Skill skill) {
        return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
    }

    public boolean isPrayerActive(Prayer prayer) {
        return activePrayers.contains(prayer);
    }

    /** A widget by packed id (group << 16 | child). */
    public Widget getWidget(int packedId) {
        return getWidget(packedId >>> 16, packedId & 0xffff);
    }

    public Widget getWidget(int group, int child) {
        for (Widget w : widgets) {
            if (w.getGroupId() == group && w.getChildId() == child && w.getIndex() == -1) {
                return w;
            }
        }
        return null;
    }

    public Scene getScene() {
        // A new, separate Scene on every call; the game client returns its one current scene.
        return new Scene();
    }

    /** Per plane, the scene's movement flags: blocked tiles are 0x100 (full), the rest 0. */
    public CollisionData[] getCollisionMaps() {
        CollisionData[] maps = new CollisionData[4];
        for (int z = 0; z < 4; z++) {
            int[][] flags = new int[104][104];
            for (WorldPoint p : blockedTiles) {
                int lx = p.getX() - baseX;
                int ly = p.getY() - baseY;
                if (p.getPlane() == z && lx >= 0 && ly >= 0 && lx < 104 && ly < 104) {
                    flags[lx][ly] = 0x100;
                }
            }
            maps[z] = new CollisionData(flags);
        }
        return maps;
    }

    public EnumComposition getEnum(int id) {
        // An id that was not put gives an enum with no keys, rather than the enum the game client
        // loads from its cache.
        return enums.getOrDefault(id, new EnumComposition(new int[0]));
    }

    /** Nothing in the project sets a hint arrow, and clearing one is no action in the game: nothing is recorded. */
    public void clearHintArrow() {
    }
}
