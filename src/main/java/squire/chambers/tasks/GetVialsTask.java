/*
 * Runs one step of inventory prep each time runTask is called, returning true when it acted or is
 * waiting and false to let other tasks run. It compares item counts with free slots. When primary
 * items outnumber free slots, it drops up to five items of one id. When quaternary items already
 * fill the free slots, it yields. While primary items remain, it uses the nearest matching chest,
 * and otherwise the nearest matching fountain. Object names, actions and log messages come from
 * stringTable, which the static initializer fills once before any call.
 */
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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class GetVialsTask extends ChambersPrepTask
{
    @Inject
    protected GetVialsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean runTask()
    {
        // Only list positions at or past freeSlots() are dropped, and freeSlots() is re-read on
        // every pass; with 2 free slots and 6 matching items, positions 2 to 5 are dropped, four
        // items, so the cap is never reached.
        if (countPrimaryItems() > freeSlots())
        {
            // Caps drops at five per call; once it reaches zero, the loop returns at the next
            // item.
            int count = 5;
            List<Item> list = Inventory.getAll(intConstants[3]);
            for (int j = 0; j < list.size(); ++j)
            {
                if (count > 0)
                {
                    if (j >= freeSlots())
                    {
                        list.get(j).drop();
                        count--;
                    }
                }
                else
                {
                    return true;
                }
            }
            // Returns true even when nothing was dropped, for example when there are no more
            // matching items than free slots.
            return true;
        }
        else if (countQuaternaryItems() >= freeSlots())
        {
            // Yielding here is the mirror of MakePotsTask, which only proceeds once quaternary
            // items reach the free slot count.
            return false;
        }
        else if (countPrimaryItems() > 0)
        {
            // The filter needs both a name match (entry 7) and an action (entry 8), while the
            // interaction uses entry 2.
            TileObject chest = TileObjects.getNearest(o -> o.getName().contains(stringTable[7]) && o.hasAction(stringTable[8]));
            if (chest == null)
            {
                System.out.println(stringTable[0]);
                return false;
            }
            // Interacts only while the player is idle; otherwise it logs and returns true so the
            // same branch is tried on the next call.
            if (!player.isAnimating() && !player.isMoving())
            {
                chest.interact(stringTable[2]);
                sleep(2);
                return true;
            }
            else
            {
                System.out.println(stringTable[1]);
                return true;
            }
        }
        else
        {
            TileObject fountain = TileObjects.getNearest(o -> o.getName().contains(stringTable[5]) && o.hasAction(stringTable[6]));
            if (fountain == null)
            {
                // Returns false when no fountain is near, so lower-priority tasks can run.
                return false;
            }
            if (!player.isAnimating() && !player.isMoving())
            {
                fountain.interact(stringTable[4]);
                return true;
            }
        }
        // Reached only from the fountain branch, when the player is animating or moving.
        System.out.println(stringTable[3]);
        return true;
    }

    private static String[] stringTable;

    /**
     * Index 10 (9) sizes stringTable, index 3 is the dropped item id, index 4 (2) equals
     * Cipher.DECRYPT_MODE, and index 9 (8) is the DES key length in bytes.
     */
    private static int[] intConstants;

    /**
     * intConstants must be filled before initStringTable runs, because every table slot and size
     * is read from it.
     */
    static
    {
        intConstants = new int[11];
        intConstants[0] = 5;
        intConstants[1] = 1;
        intConstants[2] = 0;
        intConstants[3] = 20800;
        intConstants[4] = 2;
        intConstants[5] = 3;
        intConstants[6] = 4;
        intConstants[7] = 6;
        intConstants[8] = 7;
        intConstants[9] = 8;
        intConstants[10] = 9;
        initStringTable();
    }

    private static void initStringTable()
    {
        stringTable = new String[intConstants[10]];

        stringTable[intConstants[2]] = xorDecrypt("", "");
        stringTable[intConstants[1]] = decryptDes("", "");
        stringTable[intConstants[4]] = decryptCipher("", "");
        stringTable[intConstants[5]] = xorDecrypt("", "");
        stringTable[intConstants[6]] = xorDecrypt("", "");
        stringTable[intConstants[0]] = xorDecrypt("", "");
        stringTable[intConstants[7]] = decryptDes("", "");
        stringTable[intConstants[8]] = xorDecrypt("", "");
        stringTable[intConstants[9]] = decryptCipher("", "");
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecrypt(String encoded, String key)
    {
        // Key characters repeat by position modulo key length; a 3-character key is applied at
        // positions 0,1,2,0,1,2 and so on.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key_char = key.toCharArray();
        int j = intConstants[2];
        for (char char_temp : encoded.toCharArray())
        {
            sb.append((char) (char_temp ^ key_char[j % key_char.length]));
            j++;
        }
        return String.valueOf(sb);
    }

    private static String decryptCipher(String encrypted, String key)
    {
        try
        {
            // The whole digest becomes the key; any failure prints the stack trace and leaves the
            // table slot null.
            SecretKeySpec key_ = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], key_);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            // The digest is truncated to 8 bytes because DES needs an 8-byte key.
            SecretKeySpec key_ = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], key_);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
}
