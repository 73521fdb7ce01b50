package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Empty Private Storage",
        priority = 2147483546,
        blocking = true
)
public class EmptyPrivateStorageTask extends ScriptTask
{
    private final int storageWidgetId = intConstants[0];
    private static int[] intConstants;
    private static String[] stringConstants;
    static {
        initConstants();
        initStrings();
    }
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[15]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private static void initConstants() {
        intConstants = new int[19];
        intConstants[0] = -(~0x1011 & 0x5dd7) & (~0x3220 & 0xf07fef);
        intConstants[1] = (0x3d ^ 0x33 ^ (0xc3 ^ 0x90)) & (77 + 152 - 177 + 141 ^ 37 + 97 - -12 + 10 ^ -" ".length());
        intConstants[2] = -(~0x194c & 0x7bfd) & (~0xc00 & 0x6fbf);
        intConstants[3] = " ".length();
        intConstants[4] = -(~0x101a & 0x39df) & (~0x408 & 0x7fef);
        intConstants[5] = "  ".length();
        intConstants[6] = "   ".length();
        intConstants[7] = 36 + 106 - -10 + 4 ^ 135 + 92 - 119 + 44;
        intConstants[8] = 231 + 162 - 172 + 19;
        intConstants[9] = 101 + 28 - 42 + 69 ^ 133 + 89 - 164 + 76;
        intConstants[10] = 0x15 ^ 0x5c ^ (0xfd ^ 0xb1);
        intConstants[11] = 0xba ^ 0xbc;
        intConstants[12] = 0x83 ^ 0xba;
        intConstants[13] = -" ".length();
        intConstants[14] = 0x56 ^ 0x51;
        intConstants[15] = 0x12 ^ 0x59 ^ (0x5b ^ 0x18);
        intConstants[16] = 0x92 ^ 0x85 ^ (0x69 ^ 0x77);
        intConstants[17] = 0x11 ^ 0x43 ^ (0x2b ^ 0x73);
        intConstants[18] = 0x1a ^ 0x11;
    }
    
    private static boolean isNull(Object o) {
        return o == null;
    }
    
    private static String decryptDigestKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private static void initStrings() {
        stringConstants = new String[intConstants[18]];
        stringConstants[intConstants[1]] = decodeXor("", "");
        stringConstants[intConstants[3]] = decodeXor("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decodeXor("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
        stringConstants[intConstants[10]] = decodeXor("", "");
        stringConstants[intConstants[11]] = decryptDigestKey("", "");
        stringConstants[intConstants[14]] = decryptDigestKey("", "");
        stringConstants[intConstants[15]] = decryptDes("", "");
        stringConstants[intConstants[16]] = decryptDes("", "");
        stringConstants[intConstants[17]] = decryptDigestKey("", "");
    }
    
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        final char[] charArray;
        final int length = (charArray = encoded.toCharArray()).length;
        int i = intConstants[1];
        while (isLessThan(i, length)) {
            final char current = charArray[i];
            decoded.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ((0x53 ^ 0x16 ^ (5 ^ 0x44)) <= "  ".length()) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }
    
    private static boolean isLessThan(int left, int right) {
        return left < right;
    }
    
    private static boolean isNotNull(Object o) {
        return o != null;
    }
    
    private boolean emptyStorage() {
        if (isZero(Inventory.contains(intConstants[4]) ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return intConstants[3] != 0;
        }
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(stringConstants[intConstants[5]]) ? 1 : 0) && isNonZero(Dialog.hasOption(stringConstants[intConstants[6]]) ? 1 : 0)) {
            Dialog.chooseOption(new String[] { stringConstants[intConstants[7]] });
            "".length();
            return intConstants[3] != 0;
        }
        Widget messageWidget = Widgets.get(intConstants[8], intConstants[9], intConstants[1]);
        if (isNotNull(messageWidget) && isNonZero(messageWidget.isVisible() ? 1 : 0) && isNonZero(messageWidget.getText().contains(stringConstants[intConstants[10]]) ? 1 : 0)) {
            final Widget buttonWidget = Widgets.get(intConstants[8], intConstants[9]);
            if (isNull(buttonWidget)) {
                return intConstants[1] != 0;
            }
            buttonWidget.interact(stringConstants[intConstants[11]]);
            return intConstants[3] != 0;
        }
        else {
            final Widget storageWidget = Static.getClient().getWidget(this.storageWidgetId);
            if (isNotNull(storageWidget)) {
                storageWidget.interact(intConstants[3], intConstants[12], intConstants[13], this.storageWidgetId);
                return intConstants[3] != 0;
            }
            Item item = Inventory.getFirst(intConstants[4]);
            if (isNull(item)) {
                return intConstants[1] != 0;
            }
            item.interact(stringConstants[intConstants[14]]);
            return intConstants[3] != 0;
        }
    }
    
    private static boolean isNonZero(int value) {
        return value != 0;
    }
    
    private static boolean isZero(int value) {
        return value == 0;
    }
    
    @Override
    public boolean execute() {
        if (isZero(chambersPlugin.isActive() ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        if (isNonZero(chambersPlugin.isBankingNeeded() ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        Widget widget = Widgets.get(intConstants[2], child -> child.hasAction(new String[] { stringConstants[intConstants[17]] }));
        if (isNotNull(widget) && isNonZero(widget.isVisible() ? 1 : 0)) {
            widget.interact(stringConstants[intConstants[1]]);
            return intConstants[3] != 0;
        }
        TileObject nearest = TileObjects.getNearest(object -> {
            int matches;
            if (isNonZero(object.getName().contains(stringConstants[intConstants[15]]) ? 1 : 0)) {
                if (isNonZero(object.hasAction(new String[] { stringConstants[intConstants[16]] }) ? 1 : 0)) {
                    matches = intConstants[3];
                    "".length();
                    if (((45 + 96 - 128 + 116 ^ 70 + 66 - 60 + 103) & (1 ^ 0x68 ^ (0xc8 ^ 0x93) ^ -" ".length()))
                            >= (0x38 ^ 0x2e ^ (0x34 ^ 0x26))) {
                        return ((0xc ^ 0x5b ^ (0x15 ^ 0xe)) & (0x2c ^ 0x18 ^ (0x13 ^ 0x6b) ^ -" ".length()) & 1) != 0;
                    }
                    return (matches & 1) != 0;
                }
            }
            matches = intConstants[1];
            return (matches & 1) != 0;
        });
        if (isNull(nearest)) {
            Movement.walkTo(homeLocation);
            "".length();
            return intConstants[1] != 0;
        }
        nearest.interact(stringConstants[intConstants[3]]);
        return intConstants[3] != 0;
    }
}
