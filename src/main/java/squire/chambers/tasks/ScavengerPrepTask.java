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
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Prep)",
        blocking = true,
        priority = 10000
)
public class ScavengerPrepTask extends ChambersTask {
    private RaidRoom nextRoom;
    private RaidRoom room;
    private int roomIndex = -1;
    
    @Override
    public boolean doTask() {
        var interacting = interactWithNearestObject(room);

        if (interacting) {
            return true;
        }

        if (Inventory.getCount(true, 20911) >= 16
        && Inventory.getCount(true, 20910) >= 4) {
            boolean canWalkTowardsExit = Reachable.isWalkable(room.exitPoint);
            if (canWalkTowardsExit) {
                Movement.setDestination(nextRoom.entrancePoint);
                return true;
            }

            boolean canWalkTowardsPuzzle = Reachable.isWalkable(room.entrancePoint);
            if (canWalkTowardsPuzzle) {
                Movement.setDestination(room.exitPoint);
                System.out.println(strings[0]);
                return true;
            }

            return false;
        }

        if (Inventory.isFull()) {
            plugin.makeInventorySpace();
            return true;
        }

        var processable = TileItems.getNearest(t -> room.containsLocatable(t) && (t.getId() == 20911 || t.getId() == 20910));

        if (processable != null) {
            if (player.isMoving()) {
                return false;
            }

            processable.interact(strings[1]);
            return true;
        }

        var npc = NPCs.getNearest(strings[2]);
        if (npc == null) {
            var center = room.area.getCenter();
            if (center.distanceTo(player) < 10) {
                return false;
            }
            System.out.println(strings[3]);
            Movement.setDestination(center);
            return true;
        }

        if (player.getInteracting() != null && player.getInteracting().getName().contains(strings[4])) {
            return false;
        }

        npc.interact(strings[5]);
        System.out.println(strings[6]);
        return true;
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        var nearest = NPCs.getNearest(strings[7]);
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
        return EquipmentLoader.buildOlmLeftHandSet();
    }

    @Inject
    protected ScavengerPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    // Encrypted string table, decoded once when the class loads
    private static final String[] strings = new String[8];
    static {
        strings[0] = decrypt("", "");
        strings[1] = decodeXorBase64("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decodeXorBase64("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decodeXorBase64("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decryptDes("", "");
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

    private static String decryptDes(String encodedText, String key) {
        byte[] data, keyBytes;
        final String algorithm =
                "DES";
        try {
            MessageDigest digest;
            digest = MessageDigest.getInstance("");
            keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), 8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, algorithm);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            data = Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decrypt(String encodedText, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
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
        if (player.getPlane() != 2) {
            return false;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.room == ChamberBoss.SCAVENGERS;
    }
}
