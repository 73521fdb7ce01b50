package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Configure Party", priority = 2147483545, blocking = true)
public class ConfigurePartyTask extends ScriptTask {

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public ConfigurePartyTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig config) {
        this.plugin = chambersPlugin;
        this.config = config;
    }

    @Override
    public boolean performStep() {
        if (!ProgressVarbits.hasProgressVarp()) {
            return false;
        }
        if (Bank.isPinWindowOpen()) {
            System.out.println(obfuscatedStrings[0]);
            return true;
        }
        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }
        if (Dialog.isViewingOptions() && Dialog.hasOption(obfuscatedStrings[1])) {
            Game.logout();
            return true;
        }

        TileObject tileObject = TileObjects.getNearest(obj -> obj.getName().equals(obfuscatedStrings[3]) && obj.hasAction(obfuscatedStrings[4]));
        if (isNull(tileObject)) {
            return false;
        }

        if (Players.getLocal().isMoving()) {
            return false;
        }
        tileObject.interact(obfuscatedStrings[2]);
        return true;
    }

    // Lookup tables filled by the static initializer below.
    private static String[] obfuscatedStrings;
    private static int[] obfuscatedInts;
    private static void initStrings() {
        obfuscatedStrings = new String[obfuscatedInts[5]];
        obfuscatedStrings[obfuscatedInts[0]] = decryptCipher("", "");
        obfuscatedStrings[obfuscatedInts[1]] = xorDecode("", "");
        obfuscatedStrings[obfuscatedInts[2]] = xorDecode("", "");
        obfuscatedStrings[obfuscatedInts[3]] = decryptCipher("", "");
        obfuscatedStrings[obfuscatedInts[4]] = decryptDes("", "");
    }

    private static void initInts() {
        obfuscatedInts = new int[7];
        obfuscatedInts[0] = 0;
        obfuscatedInts[1] = 1;
        obfuscatedInts[2] = 2;
        obfuscatedInts[3] = 3;
        obfuscatedInts[4] = 4;
        obfuscatedInts[5] = 5;
        obfuscatedInts[6] = 8;
    }

    private static boolean isNull(Object n) {
        return n == null;
    }

    private static String xorDecode(String message, String key) {
        message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder res = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = obfuscatedInts[0];
        for (char aChar : message.toCharArray()) {
            res.append((char) (aChar ^ keyChars[j % keyChars.length]));
            j++;
        }
        return String.valueOf(res);
    }
    private static String decryptDes(String ciphertext, String DES_KEY) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(DES_KEY.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digestOfPassword,
                    obfuscatedInts[6]), "DES");
            Cipher decipher = Cipher.getInstance("DES");
            decipher.init(obfuscatedInts[2], key);
            byte[] decodedBytes = decipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static String decryptCipher(String ciphertext, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
            Cipher decipher = Cipher.getInstance("");
            decipher.init(obfuscatedInts[2], key);
            byte[] decodedBytes = decipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        initInts();
        initStrings();
    }
}
