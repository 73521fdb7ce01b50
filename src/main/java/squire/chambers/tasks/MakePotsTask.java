/*
 * Runs one step of potion making per call, returning true to keep control and false to yield. It
 * yields until quaternary items reach the free slot count. It then handles the first case that
 * applies: it interacts with up to five items of one id, picks one of two production options while
 * the production dialog is open, or uses herb on unf. craftRestore records which option was last
 * picked and, together with player animation, decides whether to wait or use the items again.
 * Booleans are written as intConstants[0] or intConstants[1] compared with zero, giving false and
 * true.
 */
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
import net.runelite.api.Item;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class MakePotsTask extends ChambersPrepTask
{
    @Inject
    protected MakePotsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        super(plugin, config, client);
    }

    /**
     * Index 5 (2) serves as a table slot, the cipher decrypt mode and the sleep argument; index 7
     * (3) sizes stringTable.
     */
    private static int[] intConstants;

    /**
     * Filled before initStringTable, which indexes with these values.
     */
    static
    {
        intConstants = new int[8];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 20908;
        intConstants[3] = 20907;
        intConstants[4] = 5;
        intConstants[5] = 2;
        intConstants[6] = 20801;
        intConstants[7] = 3;
        initStringTable();
    }

    private static void initStringTable()
    {
        stringTable = new String[intConstants[7]];

        stringTable[intConstants[0]] = xorDecrypt("", "");
        stringTable[intConstants[1]] = decryptBlowfish("", "");
        stringTable[intConstants[5]] = decryptBlowfish("", "");
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecrypt(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key_char = key.toCharArray();
        int j = intConstants[0];
        for (char char_temp : encoded.toCharArray())
        {
            sb.append((char) (char_temp ^ key_char[j % key_char.length]));
            j++;
        }
        return String.valueOf(sb);
    }

    private static String decryptBlowfish(String encrypted, String key)
    {
        try
        {
            // Uses the full digest as the Blowfish key; on any exception it prints the trace and
            // returns null for that slot.
            SecretKeySpec key_ = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[5], key_);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Instance initializers run after static initialization, so intConstants is already set;
     * craftRestore starts false.
     */
    boolean craftRestore = intConstants[0] != 0;

    @Override
    public boolean runTask()
    {

        if (countQuaternaryItems() < freeSlots())
        {
            return intConstants[0] != 0;
        }

        TileObjects.getNearest(targetObjectId);
        // With room left and more secondary than extra items, it yields unless an item with id
        // intConstants[2] is held.
        if (!Inventory.isFull() && countSecondaryItems() > countExtraItems())
        {
            if (!Inventory.contains(intConstants[2]))
            {
                return intConstants[0] != 0;
            }
        }
        if (Inventory.contains(intConstants[3]))
        {
            // Interacts with at most five matching items per call, then returns true.
            List<Item> vials = Inventory.getAll(intConstants[3]);
            int limit = intConstants[4];
            for (Item vial : vials)
            {
                if (limit > 0)
                {
                    limit--;
                    vial.interact(stringTable[0]);
                }
                else
                {
                    break;
                }
            }
            return intConstants[1] != 0;
        }
        if (Production.isOpen())
        {
            // Below reservedSlots it picks option 1 and sets craftRestore true; otherwise it picks
            // option 2 and sets craftRestore false.
            if (countItemsWithPrefixTwo() < reservedSlots)
            {
                craftRestore = intConstants[1] != 0;
                Production.chooseOption(stringTable[intConstants[1]]);
                sleep(intConstants[5]);
            }
            else
            {
                craftRestore = intConstants[0] != 0;
                Production.chooseOption(stringTable[intConstants[5]]);
                sleep(intConstants[5]);
            }
            return intConstants[1] != 0;
        }
        Item unf = Inventory.getFirst(intConstants[6]);
        Item herb = Inventory.getFirst(intConstants[2]);
        // Both items are needed for useOn, so missing either one yields.
        if (herb == null || unf == null)
        {
            return intConstants[0] != 0;
        }

        System.out.println("CraftRestore: " + craftRestore + " | count: " + countItemsWithPrefixTwo());
        // After option 2, any animation means wait.
        if (craftRestore == (intConstants[0] != 0) && player.isAnimating())
        {
            return intConstants[1] != 0;
        }
        // After option 1, it waits only while the count is still below reservedSlots; once
        // reached, it falls through and uses herb on unf again even mid-animation.
        if (craftRestore && player.isAnimating() && countItemsWithPrefixTwo() < reservedSlots)
        {
            return intConstants[1] != 0;
        }

        herb.useOn(unf);

        return intConstants[1] != 0;
    }

    /**
     * Declared without an initializer, so its textual place after the static block does not reset
     * the table filled there.
     */
    private static String[] stringTable;

}
