package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name = "Hopping to different world", priority = 2147483548, blocking = true, register = true)
public class HopWorldTask extends ScriptTask {

    private World lastWorld = null;

    @Inject
    public HopWorldTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig config) {
        this.chambersPlugin = chambersPlugin;
        this.chambersConfig = config;
    }

    @Subscribe
    private void onGameTick(GameTick e) {
        if (Static.getClient().isInInstancedRegion()) {
            lastWorld = Worlds.getCurrentWorld();
        }
    }

    @Override
    public boolean performStep() {
        if (!chambersConfig.enableHopping()) {
            return false;
        }

        if (Game.getState() != GameState.LOGGED_IN) {
            return false;
        }

        Log.info(obfuscatedStrings[0]);
        World currentWorld = Worlds.getCurrentWorld();
        if (isNull(currentWorld)) {
            Log.info(obfuscatedStrings[1]);
            return true;
        }

        if (isNotNull(lastWorld)) {
            if (currentWorld.getId() != lastWorld.getId()) {
                Log.info(obfuscatedStrings[2]);
                return false;
            }
        }
        World targetWorld = pickWorld(currentWorld);
        if (isNull(targetWorld)) {
            Log.info(obfuscatedStrings[3]);
            return true;
        }

        if (!Worlds.isHopperOpen()) {
            Log.info(obfuscatedStrings[4]);
            Worlds.openHopper();
            return true;
        }

        lastWorld = currentWorld;
        sleep(40);
        Worlds.hopTo(targetWorld);
        Log.info(obfuscatedStrings[5]);
        return true;
    }

    private World pickWorld(World ignoredWorld) {
        String worldsStr = this.chambersConfig.worldsHopping();
        if (!worldsStr.isEmpty()) {
            String[] worldList = worldsStr.split(obfuscatedStrings[6]);
            return Worlds.getRandom(w -> w.getId() != ignoredWorld.getId() && Stream.of(worldList)
                    .anyMatch(s -> String.valueOf(w.getId()).equals(s)));
        }
        World world = Worlds.getRandom(w -> w.getId() != ignoredWorld.getId() && w.isNormal() && w.isMembers() && Objects.equals(w.getLocation(), ignoredWorld.getLocation()) && w.getPlayerCount() < 600);
        if (isNull(world)) {
            world = Worlds.getRandom(w -> w.getId() != ignoredWorld.getId() && w.isNormal() && w.isMembers() && Objects.equals(w.getLocation(), ignoredWorld.getLocation()));
            if (isNull(world)) {
                world = Worlds.getRandom(w -> w.getId() != ignoredWorld.getId() && w.isNormal());
            }
        }
        return world;
    }

    // Lookup tables filled by the static initializer below.
    private static String[] obfuscatedStrings;
    private static int[] obfuscatedInts;
    private static void initStrings() {
        obfuscatedStrings = new String[obfuscatedInts[9]];
        obfuscatedStrings[obfuscatedInts[0]] = decryptCipher("", "");
        obfuscatedStrings[obfuscatedInts[1]] = xorDecode("", "");
        obfuscatedStrings[obfuscatedInts[2]] = xorDecode("", "");
        obfuscatedStrings[obfuscatedInts[3]] = decryptCipher("", "");
        obfuscatedStrings[obfuscatedInts[4]] = decryptCipher("", "");
        obfuscatedStrings[obfuscatedInts[6]] = xorDecode("", "");
        obfuscatedStrings[obfuscatedInts[7]] = decryptCipher("", "");
    }

    private static void initInts() {
        obfuscatedInts = new int[10];
        obfuscatedInts[0] = 0;
        obfuscatedInts[1] = 1;
        obfuscatedInts[2] = 2;
        obfuscatedInts[3] = 3;
        obfuscatedInts[4] = 4;
        obfuscatedInts[5] = 40;
        obfuscatedInts[6] = 5;
        obfuscatedInts[7] = 6;
        obfuscatedInts[8] = 600;
        obfuscatedInts[9] = 7;
    }

    private static boolean isNotNull(Object item) {
        return item != null;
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
