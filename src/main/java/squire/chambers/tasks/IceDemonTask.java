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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Ice Demon",
        priority = 10000,
        blocking = true
)
public class IceDemonTask extends ChambersTask {

    private int roomIndex = constants[0];

    @Inject
    protected IceDemonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private final int first = 29742;
    private final int second = 7603;
    private final int third = 1324;

    private RaidRoom currentRoom;
    private RaidRoom nextRoom;
    static {
        initConstants();
        initStrings();
    }

    private static int[] constants;

    private static void initConstants(){constants=new int[38];constants[0]=-1;constants[1]=29742;constants[2]=7603;constants[3]=1324;constants[4]=54;constants[5]=100;constants[6]=5;constants[7]=1;constants[8]=0;constants[9]=2;constants[10]=20799;constants[11]=26;constants[12]=3;constants[13]=4;constants[14]=14;constants[15]=6;constants[16]=7;constants[17]=-2;constants[18]=-4;constants[19]=10;constants[20]=8;constants[21]=9;constants[22]=11;constants[23]=12;constants[24]=13;constants[25]=15;constants[26]=16;constants[27]=28810;constants[28]=17;constants[29]=18;constants[30]=19;constants[31]=20;constants[32]=21;constants[33]=22;constants[34]=23;constants[35]=24;constants[36]=25;constants[37]=27;}

    private static String[] strings;
    private static String decryptAes(String encrypted, String key) {try {MessageDigest sha = MessageDigest.getInstance("");SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");Cipher cipher = Cipher.getInstance("");cipher.init(constants[9], secretKey);return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception e) {e.printStackTrace();return null;}}
    private static String decryptDes(String encryptedText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[20]), "DES"); // Using DES encryption
            Cipher cipher = Cipher.getInstance("DES"); // Using DES encryption
            cipher.init(constants[9], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static String xorDecode(String input, String key) {input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);StringBuilder output = new StringBuilder();char[] keyChars = key.toCharArray();int j = 0;for (int i = 0, len = input.toCharArray().length; i < len; i++) {output.append((char) (input.toCharArray()[i] ^ keyChars[j % keyChars.length]));

        j++;}return String.valueOf(output);}

    private static void initStrings() {
        strings = new String[constants[37]];
        strings[constants[8]] = decryptAes("", "");
        strings[constants[7]] = decryptAes("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[12]] = decryptDes("", "");
        strings[constants[13]] = decryptDes("", "");
        strings[constants[6]] = xorDecode("", "");
        strings[constants[15]] = decryptDes("", "");
        strings[constants[16]] = decryptAes("", "");
        strings[constants[20]] = decryptDes("", "");
        strings[constants[21]] = xorDecode("", "");
        strings[constants[19]] = decryptAes("", "");
        strings[constants[22]] = decryptAes("", "");
        strings[constants[23]] = decryptDes("", "");
        strings[constants[24]] = decryptDes("", "");
        strings[constants[14]] = xorDecode("", "");
        strings[constants[25]] = decryptDes("", "");
        strings[constants[26]] = decryptDes("", "");
        strings[constants[28]] = decryptDes("", "");
        strings[constants[29]] = decryptAes("", "");
        strings[constants[30]] = decryptAes("", "");
        strings[constants[31]] = xorDecode("", "");
        strings[constants[32]] = decryptDes("", "");
        strings[constants[33]] = decryptAes("", "");
        strings[constants[34]] = xorDecode("", "");
        strings[constants[35]] = decryptAes("", "");
        strings[constants[36]] = decryptAes("", "");
        strings[constants[11]] = xorDecode("", "");
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean sameReference(Object left, Object right) {
        return left == right;
    }

    private static boolean isTrue(boolean value) {
        return value;
    }

    private static boolean isFalse(boolean value) {
        return !value;
    }

    private static boolean intEquals(int left, int right) {
        return left == right;
    }

    private static boolean intNotEquals(int left, int right) {
        return left != right;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean intLessThan(int left, int right) {
        return left < right;
    }

    private static boolean intAtLeast(int left, int right) {
        return left >= right;
    }

    private boolean navigateToExit() {

        if (Reachable.isWalkable(currentRoom.exitPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.entrancePoint)) {
                return constants[8] != 0;
            }
            Movement.setDestination(nextRoom.entrancePoint);
            return constants[7] != 0;
        }
        TileObject entranceObject = findEntranceObject();
        if (entranceObject == null) {
            Movement.setDestination(currentRoom.origin.dx(constants[14]).dy(constants[14]));
            return constants[7] != 0;
        }
        if (!player.isMoving() && !player.isAnimating()) {
            entranceObject.interact(strings[constants[6]]);
            return constants[7] != 0;
        }
        return constants[8] != 0;

    }

    private TileObject findEntranceObject() {
        return TileObjects.getNearest(iceEntrance -> iceEntrance.getName().equals(strings[constants[28]]) && iceEntrance.hasAction(strings[constants[29]]) && currentRoom.containsLocatable(iceEntrance));
    }

    @Override
    public boolean isChamberActive() {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return sameReference(currentRoom.room, ChamberBoss.ICE_DEMON);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentLoader.toEquipmentSetup(EquipmentLoader.getSetForTarget(ChamberBoss.ICE_DEMON));
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        List<Prayer> prayers = new ArrayList<>();

        NPC iceIceIce = NPCs.getNearest(npc -> npc.getName().contains(strings[constants[31]]));
        NPC tornadoIcy = NPCs.getNearest(npc -> npc.getName().contains(strings[constants[30]]));

        if (isNull(iceIceIce) && isNotNull(tornadoIcy)) {
            prayers.addAll(Prayers.getOffensive());
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
            return prayers;
        }
        return null;
    }


    private boolean restockSupplies() {

        if (isFalse(Inventory.contains(item -> isTrue(item.getName().contains(strings[constants[25]])) && isFalse(item.getName().contains(strings[constants[26]])) && intNotEquals(item.getId(), constants[27])))) {
            if (isTrue(Inventory.isFull())) {
                plugin.makeInventorySpace();
                return constants[7] != 0;
            }
            TileObject chest = TileObjects.getNearest(obj -> isTrue(obj.getName().contains(strings[constants[24]])) && obj.hasAction(strings[constants[14]]));
            if (isNull(chest)) return constants[8] != 0;
            chest.interact(strings[constants[20]]);
            return constants[7] != 0;
        }
        if (isFalse(Inventory.contains(strings[constants[21]]))) {
            if (isTrue(Inventory.isFull())) {
                plugin.makeInventorySpace();
                return constants[7] != 0;
            }
            TileObject logs = TileObjects.getNearest(obj -> isTrue(obj.getName().contains(strings[constants[22]])) && obj.hasAction(strings[constants[23]]));
            if (isNull(logs)) return constants[8] != 0;
            logs.interact(strings[constants[19]]);
            return constants[7] != 0;
        }
        return constants[8] != 0;
    }

    @Override
    public boolean doTask() {
        final NPC iceIcyCrystal, iceDemon;
        final Projectile icyProjectile;

        iceIcyCrystal = NPCs.getNearest(npc -> npc.getName().contains(strings[constants[11]]));

        iceDemon = NPCs.getNearest(npc -> npc.getName().contains(strings[constants[36]]));

        // remaining amount still needed, reduced by progress and scaled by Woodcutting level
        final int charges = constants[4] - plugin.getCollectedCount() + (constants[5] - Skills.getLevel(Skill.WOODCUTTING)) / constants[6];


        if (isPositive(charges) && isTrue(restockSupplies()))
            return constants[7] != 0;

        if (isNull(iceIcyCrystal) && isNull(iceDemon)) {
            return navigateToExit();
        }

        if (isNotNull(iceDemon) && isTrue(iceDemon.isDead())) {
            System.out.println(strings[constants[8]]);
            this.plugin.setCollectedCount(constants[5]);
        }

        if (isNull(iceIcyCrystal)) {
            icyProjectile = Projectiles.getNearest(projectile -> intEquals(projectile.getId(), constants[3]) && player.getWorldLocation().createWorldArea(constants[7]).toWorldPointList().contains(WorldPoint.fromLocal(client, projectile.getTarget())));

            if (isNull(icyProjectile)) {
                if (isNotNull(player.getInteracting()) && player.getInteracting().getName().contains(strings[constants[7]])) {
                    return constants[8] != 0;
                }
                iceDemon.interact(strings[constants[9]]);
                return constants[7] != 0;
            }
            System.out.println(WorldPoint.fromLocal(client, icyProjectile.getTarget()));
            System.out.println(player.getWorldLocation());
            Movement.setDestination(findSafeTile());
            return constants[7] != 0;
        }

        if (isPositive(charges)) {
            int count = Inventory.getCount(constants[7] != 0, constants[10]);
            if (!intLessThan(count, charges) || intAtLeast(count, constants[11])) {
                TileObject wintertodt = TileObjects.getNearest(obj -> isTrue(obj.getName().contains(strings[constants[34]])) && obj.hasAction(strings[constants[35]]));
                if (isNull(wintertodt)) return constants[8] != 0;
                if (isFalse(player.isMoving()) && isTrue(!player.isAnimating())) {
                    wintertodt.interact(strings[constants[12]]);
                    return constants[7] != 0;
                }
                return constants[8] != 0;
            }

            if (isTrue(Inventory.isFull()) && isFalse(Inventory.contains(constants[10]))) {
                plugin.makeInventorySpace();
                return constants[7] != 0;
            }

            TileObject brazier = TileObjects.getNearest(obj -> isTrue(obj.getName().contains(strings[constants[32]])) && obj.hasAction(strings[constants[33]]));
            if (isNull(brazier)) return constants[8] != 0;
            if (!isFalse(player.isMoving()) || isTrue(player.isAnimating())) {
                return constants[8] != 0;
            }
            brazier.interact(strings[constants[13]]);


        }


        return constants[7] != 0;
    }

    private WorldPoint findSafeTile() {
        System.out.println(strings[constants[15]]);

        final NPC icyNPCIceIice = NPCs.getNearest(strings[constants[16]]);
        final List<WorldPoint> dontUseTiles = new WorldArea(icyNPCIceIice.getWorldLocation().dx(constants[17]).dy(constants[17]), constants[15], constants[15]).toWorldPointList();
        final List<WorldPoint> allTiles = new WorldArea(icyNPCIceIice.getWorldLocation().dx(constants[18]).dy(constants[18]), constants[19], constants[19]).toWorldPointList();

        allTiles.removeIf(tile -> dontUseTiles.contains(tile));
        final WorldPoint point;

        point = allTiles.stream().filter(safe -> isTrue(Reachable.isWalkable(safe)) && isNotNull(Projectiles.getNearest(projectile -> intEquals(projectile.getId(), constants[3]) && isFalse(safe.createWorldArea(constants[7]).contains(WorldPoint.fromLocal(client, projectile.getTarget())))))).min(Comparator.comparingInt(tile -> tile.distanceTo(player))).orElse(null);
        System.out.println("" + point + player.getWorldLocation());
        return point;

    }
    
}
