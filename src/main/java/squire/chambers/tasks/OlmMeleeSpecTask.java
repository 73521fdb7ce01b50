package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Olm Melee Spec",
        priority = 20001,
        blocking = true
)
public class OlmMeleeSpecTask extends SquireChambersTask {
   private static String[] stringConstants;
   private static int[] intConstants;

    @Inject
    protected OlmMeleeSpecTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean doAction() {
        if (isZero(shouldDefend() ? 1 : 0)) {
            return intConstants[0] != 0;
        } else
            if (isLess(tracker.getMeleeHandHealth(), intConstants[1]) && isNotEqual(tracker.getMeleeHandHealth(), intConstants[2])) {
                return intConstants[0] != 0;
            } else if (isNull(EquipmentLoader.findMatchingInventoryItem())) {
                return intConstants[0] != 0;
            }

        EquipmentSetup equipmentSetup = plugin.getInventoryItemSetup();
        int weaponId = equipmentSetup.get(EquipmentInventorySlot.WEAPON);

        // The setup's weapon has to be one of the keys of the game enum
        boolean weaponMatch = Arrays.stream(Static.getClient().getEnum(intConstants[3]).getKeys())
                .anyMatch(id -> isEqual(id, weaponId));
        if (isZero(weaponMatch ? 1 : 0)) {
            Log.warn(stringConstants[intConstants[0]]);
            return intConstants[0] != 0;
        }

        if (isZero(isPlayerNorthOfObject() ? 1 : 0)) {
            return intConstants[0] != 0;
        } else if (isZero(shouldUseSpecialAttack() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isZero(equipmentSetup.isEquipped() ? 1 : 0)) {
            equipmentSetup.swap();
        }

        if (isZero(CombatOptions.isSpecialAttackActivated() ? 1 : 0)) {
            Combat.toggleSpec();
        }

        if (isZero(getActiveAreaD().contains(localPlayer) ? 1 : 0)) {
            Movement.setDestination(getOffsetPointI());
            return intConstants[4] != 0;
        }

        interactWithNearestNpc();

        return intConstants[4] != 0;
    }

    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> prayers = new ArrayList<>();
        Prayer defensePrayer = tracker.getPrayer();
        if (isNull(defensePrayer)) {
            // Defensive prayer wasn't found, use Protect From Magic:
            defensePrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        prayers.add(defensePrayer);
        prayers.addAll(Prayers.getOffensive());
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getInventoryItemSetup();
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[6]];
        stringConstants[intConstants[0]] = decryptAes("", "");
        stringConstants[intConstants[4]] = decodeXorString("", "");
    }

    private boolean moveToTarget() {
        List<WorldPoint> destinationPoints = new ArrayList<>();
        int stage = tracker.getAttackPhase();

        if (isEqual(stage, intConstants[5])) {
            destinationPoints = getPlayerPoints();
        }

        if (isEqual(stage, intConstants[6])) {
            Movement.setDestination(getStartPoint());
            return intConstants[4] != 0;
        }

        if (isEqual(stage, intConstants[4])) {
            if (isEqual(tracker.getStepCounter(), intConstants[7])) {
                Movement.setDestination(getOffsetPointF());
                return intConstants[4] != 0;
            }

            Movement.setDestination(getStartPoint());
            return intConstants[4] != 0;
        }

        if (isEqual(stage, intConstants[7])) {
            destinationPoints = getActiveAreaB().toWorldPointList();
        }

        // Attack right away when in the area and the status text matches
        String statusText = getStatusText(intConstants[4] != 0);
        if (isNonZero(isInArea() ? 1 : 0) && isNonZero(statusText.equals(stringConstants[intConstants[4]]) ? 1 : 0)) {
            return interactWithNearestNpc();
        }

        if (isZero(destinationPoints.size())) {
            destinationPoints = getPlayerPoints();
        }

        if (isZero(destinationPoints.contains(localPlayer.getWorldLocation()) ? 1 : 0)) {
            Movement.setDestination(destinationPoints.stream().filter(Reachable::isWalkable).min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(localPlayer.getWorldLocation()))).orElse(null));
            return intConstants[4] != 0;
        }

        return intConstants[4] != 0;
    }

    private static String decodeXorString(String encodedString, String key) {
        encodedString = new String
        (
                Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)),
                        StandardCharsets.UTF_8
        );

        StringBuilder decodedString = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char idx : encodedString.toCharArray()) {
            decodedString.append
                (
                        (char) (idx
                                ^ keyChars[keyIndex % keyChars.length])
                );

            keyIndex++;
        }

        return String.valueOf
        (
                decodedString
        );
    }

    private static void initIntConstants() {
        intConstants = new int[8];
        intConstants[0] = (0xC5 ^ 0x8A) & ~(0x72 ^ 0x3D);
        intConstants[1] = ~0x160A & 0x17FE;
        intConstants[2] = -" ".length();
        intConstants[3] = ~0x3000 & 0x338A;
        intConstants[4] = " ".length();
        intConstants[5] = 75 + 69 - 113 + 123 ^ 24 + 17 - -89 + 28;
        intConstants[6] = "  ".length();
        intConstants[7] = "   ".length();
    }

    private static String decryptAes(String encryptedValue, String key) {
        try {
            SecretKeySpec secretKeySpec
                    = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[6], secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedValue.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch
        (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initConstants() {
        initIntConstants();
        initStringConstants();
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    static {
        initConstants();
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
