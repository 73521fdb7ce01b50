/*
 * Automates the pre-raid setup while the player waits for a leader. canExecute walks toward a
 * nearby named ladder, steps through dialogs while item 21027 is held, or withdraws the bank
 * loadout and then closes the bank. The static block fills a table of strings through three
 * decoding helpers. Those strings serve as object names, actions, dialog options and log messages.
 * handleDialogs performs at most one interaction per call, so repeated calls are needed to finish
 * a sequence.
 */
package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Withdrawing items",
        priority = 19_000,
        blocking = true
)
public class WithdrawItemsTask extends ChambersBaseTask
{
    /**
     * Used in handleDialogs both to look up the widget and as the param of its CC_OP menu action.
     */
    private final int ropeWidgetId = 15728650;

    // Decoded once when the class loads
    private static String[] STRINGS;

    /**
     * Each decryptor returns null on any exception, so an entry in this table can be null.
     */
    static
    {
        STRINGS = new String[10];
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decodeXor("", "");
        STRINGS[2] = decodeXor("", "");
        STRINGS[3] = decryptWithDigest("", "");
        STRINGS[4] = decryptWithDigest("", "");
        STRINGS[5] = decodeXor("", "");
        STRINGS[6] = decodeXor("", "");
        STRINGS[7] = decodeXor("", "");
        STRINGS[8] = decryptDes("", "");
        STRINGS[9] = decodeXor("", "");
    }

    /**
     * Returns true whenever it acted this call, and false when nothing is needed or withdrawal
     * failed. The checks run in a fixed order: leader wait, enabled flag, ladder distance, item
     * 21027, loadout presence, then banking need.
     */
    @Override
    public boolean canExecute()
    {
        if (!isWaitingForLeader())
        {
            return false;
        }
        if (!enabled)
        {
            return false;
        }
        TileObject ladder = TileObjects.getNearest(obj ->
                obj.getName().equals(STRINGS[8]) && obj.hasAction(STRINGS[9]));
        // At a distance of 7 or more, the task only sets a walk destination, and every later check
        // is skipped for that call.
        if (ladder != null && Players.getLocal().distanceTo(ladder) > 6)
        {
            Movement.setDestination(ladder.getWorldLocation());
            return true;
        }
        else if (Inventory.contains(21027))
        {
            // The result is ignored, so holding item 21027 always counts as having acted.
            handleDialogs();
            return true;
        }

        if (getBankLoadout() == null)
        {
            Log.error(STRINGS[0]);
            return false;
        }
        // With nothing left to withdraw, an open bank is closed first. A later call, finding the
        // bank shut, then clears the banking flag.
        if (!getBankLoadout().needsToBank())
        {
            if (!Bank.isOpen())
            {
                plugin.setBankingNeeded(false);
                return false;
            }
            Bank.close();
            sleep(3);
            return true;
        }
        // Tries up to 5 times. On failure it logs and reports that it did not act.
        if (!BankLoadouts.withdrawWithRetries(getBankLoadout(), 5))
        {
            Log.info(STRINGS[1]);
            return false;
        }
        sleep(2);
        return true;
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each char with the key used cyclically. With a
     * 3-char key, the 4th char uses key char 0 again.
     */
    private static String decodeXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0; // Separate index to track the key character position
        for (char c : string.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    /**
     * Takes the first 8 bytes of the key's digest as the DES key and decrypts the Base64 input. It
     * prints the stack trace and returns null on any exception.
     */
    private static String decryptDes(String string, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like decryptDes, but uses the whole digest as the key.
     */
    private static String decryptWithDigest(String string, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tries, in order: continue, pick an option, the rope dialog, the rope widget, then the
     * inventory item. Returns false only when the item is absent or the option widget is missing.
     */
    private boolean handleDialogs()
    {
        if (!Inventory.contains(21027))
        {
            return false;
        }

        if (Dialog.canContinue())
        {
            Dialog.continueSpace();
            return true;
        }

        else     if (Dialog.isViewingOptions()
                && Dialog.hasOption(STRINGS[2])
                && Dialog.hasOption(STRINGS[3])) {
            Dialog.chooseOption(STRINGS[4]);
            return true;
        }

        Widget ropeDialog = Widgets.get(240, 26, 0);
        // Checks the text of child 0 before acting on its parent widget.
        if (ropeDialog != null && ropeDialog.isVisible() && ropeDialog.getText().contains(STRINGS[5]))
        {
            Widget ropeDialogOption = Widgets.get(240, 26);
            if (ropeDialogOption == null)
            {
                return false;
            }

            ropeDialogOption.interact(STRINGS[6]);

            return true;
        }

        Widget rope = Static.getClient().getWidget(ropeWidgetId);
        if (rope != null)
        {
            // Sends menu op 1 with index -1 and the widget id as param.
            rope.interact(1, MenuAction.CC_OP.getId(), -1, ropeWidgetId);
            return true;
        }

        // This is the fallback when no dialog or widget is showing.
        Item ropeItem = Inventory.getFirst(21027);
        if (ropeItem == null)
        {
            return false;
        }

        ropeItem.interact(STRINGS[7]);
        return true;
    }
}
