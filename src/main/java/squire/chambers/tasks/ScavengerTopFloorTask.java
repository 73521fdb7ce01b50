package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Top Floor)",
        blocking = true,
        priority = 10000
)
public class ScavengerTopFloorTask extends ChambersTask {
    private RaidRoom nextRoom;
    private RaidRoom room;
    private int roomIndex = -1;
    
    @Override
    public boolean doTask() {
        var interacting = interactWithNearestObject(room);

        if (interacting) {
            return true;
        }

        if (!Movement.shouldWalk())
        {
            return false;
        }

        boolean canWalkTowardsExit = Reachable.isWalkable(room.exitPoint);
        if (canWalkTowardsExit) {
            Movement.setDestination(nextRoom.entrancePoint);
            System.out.println(strings[0]);
            return true;
        }

        boolean canWalkTowardsPuzzle = Reachable.isWalkable(room.entrancePoint);
        if (canWalkTowardsPuzzle) {
            Movement.setDestination(room.exitPoint);
            System.out.println(strings[1]);
            return true;
        }

        return false;
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        var nearest = NPCs.getNearest(strings[2]);
        if (nearest == null) {
            return null;
        }

        if (player.distanceTo(nearest) < 5)
        {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        }

        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Inject
    protected ScavengerTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    // Encrypted string table, decoded once when the class loads
    private static final String[] strings = new String[3];
    static {
        strings[0] = decryptBlowfish("", "");
        strings[1] = decodeXorBase64("", "");
        strings[2] = decodeXorBase64("", "");
    }

    private static String decodeXorBase64(String encodedText, String key) {
        // Decoding the Base64 text
        encodedText = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        // Decrypting using the XOR method
        StringBuilder decryptedText = new StringBuilder();
        char[] keyChars = key.toCharArray();

        for (int i = 0, j = 0; i < encodedText.toCharArray().length; i++, j++) {
            char encodedChar = encodedText.toCharArray()[i];
            char decryptedChar = (char) (encodedChar ^ keyChars[j % keyChars.length]);
            decryptedText.append(decryptedChar);
        }

        // Returning the final decrypted text
        return String.valueOf(decryptedText);
    }

    private static String decryptBlowfish(String encodedText, String key) {
        try {
            final String algorithm =
                    "Blowfish";
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").
                            digest(key.getBytes(StandardCharsets.UTF_8)), algorithm);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isChamberActive()
    {
        if (player.getPlane() != 3) {
            return false;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.room == ChamberBoss.SCAVENGERS;
    }
}
