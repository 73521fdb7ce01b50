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
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Shamans",
        priority = 10000,
        blocking = true
)

public class ShamansTask extends ChambersTask {
    private static String[] strings;

    private RaidRoom currentRoom;
    private RaidRoom nextRoom;
    private int roomIndex = -1;

    static {
        strings = new String[5];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decryptDes("", "");
    }

    @Inject
    protected ShamansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isChamberActive() {
        this.currentRoom = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();

        return currentRoom.room == ChamberBoss.SHAMANS;
    }

    @Override
    public boolean doTask() {
        // Once the current room's exit is walkable, head on to the next room
        if (Reachable.isWalkable(currentRoom.exitPoint)) {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.entrancePoint)) {
                Movement.setDestination(nextRoom.entrancePoint); // traverse to next room
                return true;
            }

            return false;
        }

        TileObject object = findTargetObject();

        if (object == null) {
            // Not found: walk further into the room
            Movement.setDestination(currentRoom.origin.dx(16).dy(16));
            return true;
        }

        // Interact only while idle
        if (player.isMoving() == false && !player.isAnimating()) {
            object.interact(strings[0]);
            return true;
        }

        return false;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(tileObject -> tileObject.getName().equals(strings[1])
                && tileObject.hasAction(new String[] { strings[2] })
                && currentRoom.containsLocatable(tileObject));
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        NPC npc = NPCs.getNearest(enemy -> enemy.getName().contains(strings[3])
                && enemy.hasAction(new String[] { strings[4] }));

        if (npc == null) return null;

        if (npc.getWorldLocation().distanceTo(player) > 5) return null;

        return Prayers.getOffensive();
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    // Decodes Base64 text and decrypts it with a key hashed from the second argument
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 text and decrypts it with DES, keyed by the first 8 bytes of the hashed second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 text and XORs it with the repeating key
    private static String decodeXor(String s, final String key) {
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
