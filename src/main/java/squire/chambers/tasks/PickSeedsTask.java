package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Pick Seeds",
        priority = 30000,
        blocking = true
)
public class PickSeedsTask extends Task {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public PickSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        int[] array = new int[8];
        array[0] = 1;
        array[1] = 0;
        array[2] = 20909;
        array[3] = 5;
        array[4] = 3;
        array[5] = 2;
        array[6] = 4;
        array[7] = 8;
        intConstants = array;
    }

    private static void initStrings() {
        String[] stringArray = new String[intConstants[6]];
        stringArray[intConstants[1]] = decryptDes("", "");
        stringArray[intConstants[0]] = decryptString("", "");
        stringArray[intConstants[5]] = decryptString("", "");
        stringArray[intConstants[4]] = xorDecode("", "");
        stringConstants = stringArray;
    }

    // Base64-decodes the text and XORs it with the repeating key.
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = intConstants[1];
        while (isLessThan(index, length)) {
            char character = chars[index];
            builder.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            index++;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 cipher text with a key taken from the digest of the key string.
    private static String decryptString(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();

            return null;
        }
    }

    // Decrypts Base64 cipher text with DES, using the first bytes of the key string's digest.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();

            return null;
        }
    }

    @Override
    public boolean run() {
        if (isGreaterThan(Inventory.getCount(true, intConstants[2]), intConstants[3])) {
            return false;
        }
        if (isSame(ProgressVarbits.getProgressState(), ChamberProgress.REACHED_BOTTOM)) {
            return false;
        }
        if (isAtLeast(this.countSecondaryOverloads(), intConstants[4])) {
            return false;
        }
        if (isNonNull(this.plugin.getCurrentRoom()) &&
                this.plugin.getCurrentRoom().containsLocatable(Players.getLocal())) {
            if (isNonNull(NPCs.getNearest(arg -> arg.hasAction(stringConstants[intConstants[4]])
                    && this.plugin.getCurrentRoom().containsLocatable(arg)))) {
                return false;
            }
            TileItem tileItem = TileItems.getNearest(arg -> isEqual(arg.getId(), intConstants[2])
                    && Reachable.isInteractable(arg)
                    && this.plugin.getCurrentRoom().containsLocatable(arg));
            if (isNull(tileItem)) {
                return false;
            }
            if (Inventory.isFull()) {
                if (!Inventory.contains(intConstants[2])) {
                    this.plugin.makeInventorySpace();
                    return true;
                }
            }
            tileItem.interact(stringConstants[intConstants[1]]);
            return true;
        }
        return false;
    }

    protected int countPrimaryOverloads() {
        return Inventory.getCount(arg -> arg.getName().startsWith(stringConstants[intConstants[5]]));
    }

    protected int countSecondaryOverloads() {
        return Inventory.getCount(arg -> {
            return arg.getName().startsWith(stringConstants[intConstants[0]]);
        });
    }


    private static boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isNonNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isSame(Object o, Object o2) {
        return o == o2;
    }
}
