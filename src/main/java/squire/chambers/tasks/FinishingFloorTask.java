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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Finishing floor",
        priority = 10000,
        blocking = true
)
public class FinishingFloorTask extends ChambersTask {
    private RaidRoom currentRoom;

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        return null;
    }

    @Override
    public boolean doTask() {
        TileObject primaryObject = TileObjects.getNearest((o) -> {
            return !o.getName().contains(strings[7]) || !o.hasAction(strings[8]) || !this.currentRoom.containsLocatable(o) ? constants[1]!=0 : constants[0]!=0;
        });
        if (!isNotNull(primaryObject) || !isNonZero(Reachable.isInteractable(primaryObject) ? constants[0] : constants[1])) {
            TileObject fallbackObject = TileObjects.getNearest((o) -> {
                return !o.getName().equals(strings[5]) || !o.hasAction(strings[6]) || !this.currentRoom.containsLocatable(o) ? constants[1]!=0 : constants[0]!=0;
            });
            if (isNull(fallbackObject)) {
                return constants[1]!=0;
            } else {
                fallbackObject.interact(strings[1]);
                return constants[0]!=0;
            }
        } else {
            if(isNonZero(this.interactNearestTarget() ? constants[0] :  constants[1])) {
                return constants[0]!=0;
            }
            else {
                if (isZero(Movement.shouldWalk() ? constants[0] : constants[1])) {
                    return constants[0]!=0;
                }

                primaryObject.interact(strings[0]);
                return constants[0]!=0;
            }
        }
    }

    protected boolean interactNearestTarget() {
        TileObject nearbyObject = TileObjects.getNearest((o) -> {
            return !o.getName().equals(strings[3]) || !o.hasAction(strings[4]) || !this.currentRoom.containsLocatable(o) ? constants[1]!=0 : constants[0]!=0;
        });
        if (isNull(nearbyObject)) {
            return constants[1]!=0;
        } else if (isGreater(Movement.getRunEnergy(), constants[2])) {
            return constants[1]!=0;
        } else {
            nearbyObject.interact(strings[2]);
            return constants[0]!=0;
        }
    }

    @Override
    public boolean isChamberActive() {
        if (isZero(ProgressVarbits.hasLeaderStarted() ? constants[0] : constants[1])) {
            return constants[1]!=0;
        } else {
            this.currentRoom = this.plugin.getCurrentRoom();
            return (isSame(this.currentRoom.room, ChamberBoss.END)) ? constants[0]!=0 : constants[1]!=0;
        }
    }

    @Inject
    protected FinishingFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }


    // Obfuscation helper methods

    private static boolean isGreater(int num1, int num2) {
        return num1 > num2;
    }

    private static boolean isZero(int val) {
        return val == 0;
    }

    private static boolean isNonZero(int val) {
        return val != 0;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isSame(Object obj1, Object obj2) {
        return obj1 == obj2;
    }

    // String Obfuscation
    private static String[] strings;

    private static String decryptBlowfish(String encrypted, String key) {
        try {

            // create key
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");

            // decrypt
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[3], secretKey);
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
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[9]), "DES");

            // decrypt
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKey);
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
        strings = new String[constants[10]];
        strings[constants[1]] = decryptBlowfish("", "");
        strings[constants[0]] = decryptDes("", "");
        strings[constants[3]] = decryptBlowfish("", "GLPEC");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[5]] = decryptBlowfish("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = decryptBlowfish("", "");
        strings[constants[9]] = decryptBlowfish("", "lsysk");
    }

    // Constant Obfuscation
    private static int[] constants;

    private static void initConstants() {
        constants = new int[11];
        constants[0] = " ".length();
        constants[1] = (0x2E ^ 0x2B) & ~(0x19 ^ 0x1C);
        constants[2] = 0x73 ^ 0x4F;
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0x23 ^ 0x27;
        constants[6] = 0x72 ^ 0x7e ^ (0x8b ^ 0x82);
        constants[7] = 0x93 ^ 0x95;
        constants[8] = 0x64 ^ 0x63;
        constants[9] = 0x28 ^ 0x20;
        constants[10] = 0x57 ^ 0x5e;
    }

    static {
        initConstants();
        initStrings();
    }
}
