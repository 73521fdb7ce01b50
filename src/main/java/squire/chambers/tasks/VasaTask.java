package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vasa", priority = 10000, blocking = true)
public class VasaTask extends ChambersTask {
    private static final String[] STRINGS = new String[21];

    static {
        STRINGS[0] = decodeXor("", "");
        STRINGS[1] = decodeCipher("", "");
        STRINGS[2] = decodeCipher("", "");
        STRINGS[3] = decodeXor("", "");
        STRINGS[4] = decodeCipher("", "");
        STRINGS[5] = decodeCipher("", "");
        STRINGS[6] = decodeDes("", "");
        STRINGS[7] = decodeXor("", "");
        STRINGS[8] = decodeDes("", "");
        STRINGS[9] = decodeDes("", "");
        STRINGS[10] = decodeDes("", "");
        STRINGS[11] = decodeDes("", "");
        STRINGS[12] = decodeXor("", "");
        STRINGS[13] = decodeCipher("", "");
        STRINGS[14] = decodeXor("", "");
        STRINGS[15] = decodeCipher("", "");
        STRINGS[16] = decodeCipher("", "");
        STRINGS[17] = decodeCipher("", "");
        STRINGS[18] = decodeXor("", "");
        STRINGS[19] = decodeDes("", "");
        STRINGS[20] = decodeCipher("", "");
    }

    private int roomIndex = -1;
    private RaidRoom nextRoom;
    private int lastInteractTick = -1;
    private NPC vasaNpc;
    private NPC trackedNpc;
    private WorldPoint lastInteractPosition = new WorldPoint(0, 0, 0);
    private RaidRoom currentRoom;

    @Inject
    protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private boolean isVasaOnPath() {
        if (findTargetNpc() == null) return false;
        WorldPoint approachPoint = getApproachTile();
        if (approachPoint == null) return false;
        for (WorldPoint point : player.getWorldLocation().pathTo(client, approachPoint)) {
            if (vasaNpc.getWorldArea().contains(point)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doTask() {

        if (player.distanceTo(currentRoom.entrancePoint) <= 1 && interactWithObject()) {
            return true;
        }
        int state = CrystalTracker.getCrystalState();
        System.out.println(CrystalTracker.getCrystalState() + "");

        NPC nullableLocatable = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[20]) && currentRoom.containsLocatable(npc));
        if (nullableLocatable != null) {
            Movement.setDestination(nullableLocatable.getWorldArea().getRandom());
            return true;
        }
        switch (state) {
            case 0:
                return pickUpLoot() || moveToExit();
            case 1:
                return moveAwayFromVasa();
            case 2:
                return handleVasa(true);
            case 3:
                return attackTarget();
            case 4:
                return handleVasa(false);
            default:
                return true;
        }
    }

    private TileObject findNearestObject() {
        return TileObjects.getNearest(object ->
                object.getName().equals(STRINGS[17]) &&
                        object.hasAction(STRINGS[18]) &&
                        currentRoom.containsLocatable(object));
    }

    private static String decodeXor(String value, String key) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char c : value.toCharArray()) {
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }


    private static boolean isSame(Object o, Object o2) {
        return o == o2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private boolean moveAwayFromVasa() {
        NPC vasa = findVasaNpc();
        if (vasa == null) return false;

        if (vasa.getAnimation() != -1) {
            System.out.print(STRINGS[10]);
            return false;
        }


        if (vasa.getWorldArea().distanceTo(player) < 3) {
            WorldPoint safeTile = player.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
                    .filter(Reachable::isWalkable)
                    .max(Comparator.comparingInt((WorldPoint pt) -> vasa.getWorldArea().distanceTo(pt))
                            .thenComparingDouble(pt -> -player.distanceTo(pt)))
                    .orElse(null);

            if (safeTile != null) {
                Movement.setDestination(safeTile);
                return true;
            }
        }
        return false;
    }


    private static boolean isNotSame(Object o, Object o2) {
        return o != o2;
    }


    private void readOrigin() {
        WorldPoint origin = currentRoom.origin;
    }

    private void idle() {
    }


    private boolean moveToExit() {
        if (Reachable.isWalkable(currentRoom.exitPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.entrancePoint)) {
                return false;
            }
            Movement.setDestination(nextRoom.entrancePoint);
            return true;
        }

        TileObject exit = findNearestObject();
        if (exit == null) {
            Movement.setDestination(currentRoom.origin.dx(16).dy(16));
            return true;
        }

        if (!player.isMoving() && !player.isAnimating()) {
            exit.interact(STRINGS[1]);

            return true;
        }
        return false;
    }


    private static boolean isTrue(int conditional) {
        return conditional != 0;
    }


    @Override
    public boolean isChamberActive() {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return isSame(currentRoom.room, ChamberBoss.VASA);
    }

    private NPC findVasaNpc() {
        return NPCs.getNearest(npc ->
                npc.getName().contains(STRINGS[13]) &&
                        npc.hasAction(STRINGS[14]) &&
                        currentRoom.containsLocatable(npc));
    }

    private NPC findTargetNpc() {
        return NPCs.getNearest(npc ->
                npc.getName().contains(STRINGS[15]) &&
                        npc.hasAction(STRINGS[16]) &&
                        currentRoom.containsLocatable(npc));
    }

    private boolean interactWithObject() {
        TileObject nullableObject = TileObjects.getNearest(object ->
                object.getName().toLowerCase().contains(STRINGS[11]) &&
                        object.hasAction(STRINGS[12])
        );

        if (nullableObject == null) {
            System.out.println(STRINGS[7]);
            return false;
        }
        nullableObject.interact(STRINGS[8]);
        return true;
    }


    private static String decodeCipher(String value, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeDes(String value, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES"
            );

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean handleVasa(boolean moveToSafety) {
        vasaNpc = findVasaNpc();

        // Early return if Vasa NPC is null
        if (vasaNpc == null) return false;

        // If Vasa is on the path and moveToSafety is true, move to the approach tile
        if (moveToSafety && isVasaOnPath()) {
            System.out.println(STRINGS[4]);
            Movement.setDestination(getApproachTile());
            return true;
        }

        // Interact with Vasa if enough time has passed since the last interaction
        if (greaterThan(client.getTickCount() - lastInteractTick, 1)) {
            vasaNpc.interact(STRINGS[6]);
            lastInteractTick = client.getTickCount();
            lastInteractPosition = player.getWorldLocation();
            System.out.println(STRINGS[7]);
            return true;
        }

        // Check for unsafe locations
        List<WorldPoint> unsafePoints = new ArrayList<>(lastInteractPosition.createWorldArea(1).toWorldPointList());

        // Check projectiles
        for (Projectile p : Projectiles.getAll(1329)) {
            if (p != null) {
                unsafePoints.addAll(WorldPoint.fromLocal(client, p.getTarget())
                        .createWorldArea(1).toWorldPointList());
            }
        }

        // Move to a safe location if we are currently inside any unsafe area
        if (unsafePoints.contains(player.getWorldLocation())) {
            if (moveToSafety) {
                WorldPoint approach = getApproachTile();
                int baseDistance = config.vasaToggle() ? 5 : 4;
                Movement.setDestination(
                        player.getWorldLocation().createWorldArea(2).toWorldPointList()
                                .stream()
                                .filter(pt-> isTrue(Reachable.isWalkable(pt) ? 1 : 0) && isZero(unsafePoints.contains(pt) ? 1 : 0))
                                .min(Comparator.comparingInt((WorldPoint pt) -> Math.abs(baseDistance - vasaNpc.getWorldArea().distanceTo(pt)))
                                        .thenComparingInt(pt -> approach == null ? 0 : pt.distanceToPath(client, approach)))
                                .orElse(null)
                );
                return true;
            } else {
                Movement.setDestination(
                        player.getWorldLocation().createWorldArea(2).toWorldPointList()
                                .stream()
                                .filter(pt -> isTrue(Reachable.isWalkable(pt) ? 1 : 0) && isZero(unsafePoints.contains(pt) ? 1 : 0))
                                .min(Comparator.comparingInt(pt -> Math.abs(4 - vasaNpc.getWorldArea().distanceTo(pt))))
                                .orElse(null)
                );
                return true;
            }
        }


        vasaNpc.interact(STRINGS[5]);
        return true;
    }

    private WorldPoint getApproachTile() {
        NPC npc = findTargetNpc();
        if (npc == null) return null;
        List<WorldPoint> validTiles = npc.getWorldArea().getMeleeTiles(Static.getClient()).stream().filter(Reachable::isWalkable).collect(Collectors.toList());
        if (isTrue(validTiles.isEmpty() ? 1 : 0)) return null;
        WorldPoint first = validTiles.get(0);
        // tiles sharing a row or a column with the first tile
        List<WorldPoint> sameLine = validTiles.stream()
                .filter(p -> !(!isEqual(p.getWorldX(), first.getWorldX()) && !isEqual(p.getWorldY(), first.getWorldY())))
                .collect(Collectors.toList());

        validTiles.removeAll(sameLine);
        return greaterThan(validTiles.size(), sameLine.size()) || isZero(validTiles.size())
                ? sameLine.get(0)
                : validTiles.get(0);
    }

    public void checkAttackStyle() {
        if (isTrue(getEquipmentSetup().isFullyEquipped() ? 1 : 0)) {
            if (isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST)) {
                if (isTrue(Equipment.contains(22978, 11889) ? 1 : 0)) {
                    Combat.setAttackStyle(Combat.AttackStyle.FIRST);

                }
            }

        }
    }

    private static boolean greaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private boolean attackTarget() {
        NPC target = findTargetNpc();
        NPC v = findVasaNpc();

        if (target == null || v == null) {
            return false;
        }

        if (isTrue(target.isDead() ? 1 : 0)) {
            Movement.setDestination(currentRoom.origin.dx(15).dy(15));
            return true;
        }

        checkAttackStyle();

        if (isNotNull(player.getInteracting())) {
            if (isTrue(player.getInteracting().equals(target) ? 1 : 0)) {
                return false;
            }
        }

        WorldPoint approach = getApproachTile();
        if (approach == null) {
            return false;
        }

        if (greaterThan(player.distanceTo(approach), 2)) {
            Movement.setDestination(approach);
            return true;
        }

        target.interact(STRINGS[0]);
        return true;
    }

    private boolean pickUpLoot() {
        if (isTrue(Inventory.isFull() ? 1 : 0)) {
            return false;
        }
        // Try to find and pick up the item
        TileItem loot = TileItems.getNearest(item ->
            item.getName().startsWith(STRINGS[10]) &&
                    currentRoom.containsLocatable(item) &&
                    Reachable.isInteractable(item)
        );

        // Early exit if no loot found
        if (loot == null) {
            return false;
        }

        // Pick up the loot
        loot.interact(STRINGS[9]);
        return true;
    }


    private static boolean isZero(int n) {
        return n == 0;
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        NPC nr = NPCs.getNearest(r -> r.getName().contains(STRINGS[19]));
        if (nr == null) return null;
        List<Prayer> prayers = new ArrayList<>();
        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MISSILES);
        prayers.addAll(offensive);
        return prayers;

    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentLoader.toEquipmentSetup(EquipmentLoader.getSetForTarget(ChamberBoss.VASA));
    }

}
