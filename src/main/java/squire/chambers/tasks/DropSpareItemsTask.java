package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping spare items", priority = 30000)
public class DropSpareItemsTask extends Task {
    private final SquireChambersPlugin plugin;
    boolean finished = false;
    int counter = 0;


    @Override
    public boolean run() {
        if (!ProgressVarbits.isEntryOpen() || ProgressVarbits.hasLeaderStarted()) return false;
        Player local = Players.getLocal();
        if (local == null) return false;

        RaidRoom nextRoom = plugin.getNextRoom();
        if (plugin.getNextRoom() == null) return false;
        if (plugin.getNextRoom().containsLocatable(local)) return false;

        if (Inventory.contains(229)) {
            Inventory.dropAll(229);
            return true;
        }
        if (Inventory.contains(590)) {
            if (nextRoom.getRoom() != ChamberBoss.ICE_DEMON) {
                Inventory.dropAll(590);
                return true;
            }
            // threshold scales with the woodcutting level
            if (54 - plugin.getCollectedCount() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5 <= 0) {
                Inventory.dropAll(590);
                return true;
            }
        }
        if (Inventory.contains(20799) && nextRoom.getRoom() != ChamberBoss.ICE_DEMON) {
            Inventory.dropAll(20799);
            return true;
        }
        if (Inventory.contains(1351)) {
            if (nextRoom.getRoom() != ChamberBoss.ICE_DEMON && nextRoom.getRoom() != ChamberBoss.MUTTADILES) {
                Inventory.dropAll(1351);
                return true;
            }
            if (nextRoom.getRoom() == ChamberBoss.ICE_DEMON && 54 - plugin.getCollectedCount() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5 <= 0) {
                Inventory.dropAll(1351);
                return true;
            }
        }
        if (Inventory.contains(20885) && nextRoom.getRoom() != ChamberBoss.THIEVING) {
            Inventory.dropAll(20885);
            return true;
        }
        if (Inventory.contains(20995, 20994, 20993)) {
            Inventory.dropAll(20995, 20994, 20993);
            return true;
        }
        if (Inventory.contains(20906, 20903)
                && nextRoom.getRoom() != ChamberBoss.END) {
            Inventory.dropAll(20906, 20903);
            return true;
        }
        if (Inventory.contains(2347)
                && nextRoom.getRoom() != ChamberBoss.CRABS) {
            Inventory.dropAll(2347);
            return true;
        }

        return false;
    }


    protected boolean useFirstMatchingItem() {
        Item item = Inventory.getFirst(value -> value.getName().startsWith(decodeXor("", ""))
                && value.hasAction(decodeXor("", "")));
        if (item == null) return false;
        item.interact(decryptAes("", ""));
        sleep(2);
        return true;
    }


    @Inject
    public DropSpareItemsTask(SquireChambersPlugin plugin) {
        this.plugin = plugin;
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String string, String key) {
        string = new String((Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        char[] stringChars = string.toCharArray();
        for (int i = 0, j = 0; i < stringChars.length; i++, j++) {
            result.append((char) (stringChars[i] ^ keyChars[j % keyChars.length]));
        }
        return String.valueOf(result);
    }


}
