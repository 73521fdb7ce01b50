package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public class CrystalTracker {
    public static final int STATE_HALF = 1;
    public static final int STATE_FULL = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 4;

    private static String[] strings;

    static {
        strings = new String[3];
        strings[0] = decryptBlowfish("", "");
        strings[1] = xdecrypt("", "");
        strings[2] = decryptBlowfish("", "");
    }

    public static int getCrystalState() {

        NPC target = NPCs.getNearest(npc ->
                npc.getName().contains(strings[2]));

        if (target == null) return STATE_NONE;

        NPC crystal = NPCs.getNearest(npc ->
                npc.getName().contains(strings[0]) &&
                        npc.hasAction(new String[] { strings[1] }));

        boolean active = crystal != null;

        if (active) {
            System.out.print("Crystal scale: " + crystal.getHealthScale() + " | ratio: " + crystal.getHealthRatio());
        }

        if (active && target.isMoving())
            return STATE_FULL;
        else if (!active && target.isMoving())
            return STATE_ACTIVE;
        else if (active && !target.isMoving())
            return STATE_EMPTY;
        else if (!active && !target.isMoving()) {
            WorldPoint point = target.getWorldArea().getCenter();
            TileObject orb = TileObjects.getNearest(point, new int[] { 29775 });
            if (orb != null && target.getWorldArea().distanceTo(orb) <= 3)
                return STATE_ACTIVE;
            else
                return STATE_HALF;
        }

        return STATE_NONE;
    }

    // Decodes Base64 text and decrypts it with Blowfish, keyed by the hashed second argument
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 text and XORs it with the repeating key
    private static String xdecrypt(String s, final String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int n = 0;
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        int j = 0;
        while (j < length) {
            sb.append((char)(chars[j] ^ keyChars[n % keyChars.length]));
            ++n;
            ++j;
        }
        return String.valueOf(sb);
    }
}
