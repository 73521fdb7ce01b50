package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Farming (Top Floor)",
        priority = 10000,
        blocking = true
)
public class FarmingTopFloorTask extends ChambersTask {
    private RaidRoom currentRoom;
    private RaidRoom nextRoom;
    private int roomIndex;

    @Inject
    protected FarmingTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        this.roomIndex = constants[0];
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean doTask() {
        if (this.interactWithNearestObject(currentRoom)) {
            return true;
        } else if (Reachable.isWalkable(this.currentRoom.exitPoint)) {
            Movement.setDestination(this.nextRoom.entrancePoint);
            System.out.println(strings[0]);
            return constants[1]!=0;
        } else if (Reachable.isWalkable(this.currentRoom.entrancePoint)) {
            Movement.setDestination(this.currentRoom.exitPoint);
            System.out.println(strings[1]);
            return constants[1]!=0;
        } else {
            return constants[2]!=0;
        }
    }

    @Override
    public boolean isChamberActive() {
        if (isNotEqual(this.player.getPlane(), constants[3])) {
            return constants[2]!=0;
        } else {
            this.currentRoom = this.plugin.getCurrentRoom();
            this.roomIndex = this.plugin.getRoomIndex();
            this.nextRoom = this.plugin.getNextRoom();
            return (isSame(this.currentRoom.room, ChamberBoss.FARMING)) ? constants[1]!=0 : constants[2]!=0;
        }
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        String[] names = new String[constants[1]];
        names[constants[2]] = strings[2];
        NPC nearestNpc = NPCs.getNearest(names);
        if (isNull(nearestNpc)) {
            return null;
        } else {
            return isLess(this.player.distanceTo(nearestNpc), constants[5]) ? List.of(Prayer.PROTECT_FROM_MELEE) : null;
        }
    }

    // Obfuscation Helper Methods

    private static boolean isNull(Object obj) {
        return (obj == null) ? true : false;
    }

    private static boolean isLess(int num1, int num2) {
        return num1 < num2;
    }

    private static boolean isSame(Object obj1, Object obj2) {
        return (obj1 == obj2) ? true : false;
    }

    private static boolean isNotEqual(int check, int expected) {
        return check != expected;
    }

    // String Obfuscation
    private static String[] strings;

    private static String decryptBlowfishMd5(String encrypted, String key) {
        try {

            // create key
            MessageDigest sha = MessageDigest.getInstance("MD5");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");

            // decrypt
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[4], secretKey);
            byte[] decodedBytes = cipher.doFinal(
                    Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))
            );

            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {

            // create key
            MessageDigest sha = MessageDigest.getInstance("MD5");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[6]), "DES");

            // decrypt
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKey);
            byte[] decodedBytes = cipher.doFinal(
                    Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))
            );

            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[2]] = decryptDes("v3FHnV3jTpVo77ZyNCa2nA==", "aWqKL");
        strings[constants[1]] = decryptDes("VdMzxWCaLDOPLGOma5Jc/w==", "zmZWd");
        strings[constants[4]] = decryptBlowfishMd5("Z0Fi3I4zXalgn3PhSjgu7A==", "gqofl");
    }

    // Constant Obfuscation
    private static int[] constants;

    private static void initConstants() {
        constants = new int[7];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = (0xe ^ 0x58 ^ (0xf1 ^ 0xb1)) & (39+155-183+169 ^ 83+103-118+94 ^ -" ".length());
        constants[3] = "   ".length();
        constants[4] = "  ".length();
        constants[5] = 0x7f ^ 0x7b ^ " ".length();
        constants[6] = 0x7E ^ 0x76;
    }

    static {
        initConstants();
        initStrings();
    }
}
