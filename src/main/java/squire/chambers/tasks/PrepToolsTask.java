/*
 * Decides, each time the task runs, whether the prep step still has to fetch tools and, if so,
 * takes one step toward them. runTask first compares a count from the parent task with
 * reservedSlots and checks the inventory for two item IDs, returning false in those cases;
 * otherwise it walks toward the room or interacts with the nearest object of one ID, using an
 * action chosen by which items are still missing. The static block must fill constants before
 * messages, because initMessages sizes and indexes its array with constants. The text helpers
 * return null when a message can't be recovered.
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Prep Getting Tools",
		priority = 21003,
		blocking = true
)
public class PrepToolsTask extends ChambersPrepTask {
	private static String[] messages;
	private static int[] constants;
	/**
	 * Instance fields read constants when each task is constructed, which happens only after the
	 * static block below has filled the array.
	 */
	private final int objectId = constants[0];
	private final int npcId = constants[1];

	private static void initConstants() {
		constants = new int[16];
		constants[0] = 29742;
		constants[1] = 7603;
		constants[2] = 0;
		constants[3] = " ".length();
		constants[4] = 5343;
		constants[5] = 952;
		constants[6] = 29771;
		constants[7] = 15;
		constants[8] = "  ".length();
		constants[9] = 20909;
		constants[10] = "   ".length();
		constants[11] = 4;
		constants[12] = 5;
		constants[13] = 6;
		constants[14] = 7;
		constants[15] = 8;
	}

	static {
		// Order matters: initMessages sizes its array with constants[14] (7) and indexes it with
		// other entries, so it would hit a null array if run first.
		initConstants();
		initMessages();
	}

	@Inject
	protected PrepToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean runTask() {
		// Check if we need anything
		if (!isLessThan(countItemsWithPrefixTwo(), reservedSlots)) {
			// constants[2] is 0, so this yields false, while the branches below return true
			// through constants[3], which is 1.
			return !isZero(constants[2]);
		} else if (isNonZero(Inventory.contains(new int[]{constants[4]}) ? 1 : 0) && isNonZero(Inventory.contains(new int[]{constants[5]}) ? 1 : 0)) {
			return !isZero(constants[2]);
		}
		TileObject toolOrChest = TileObjects.getNearest(new int[]{constants[6]});
		if (isNull(toolOrChest)) {
			System.out.println(messages[constants[2]]);
			// With no matching object nearby, walk to the tile offset by 15 on both axes from the
			// room origin and report the task as still active.
			Movement.setDestination(room.origin.dx(constants[7]).dy(constants[7]));
			return !isZero(constants[3]);
		}
		// Actions go in a fixed order: first get the constants[4] item, then the constants[9]
		// item, and only when both are held use the last action, with one interaction per run.
		if (isZero(Inventory.contains(new int[]{constants[4]}) ? 1 : 0)) {
			System.out.println(messages[constants[3]]);
			toolOrChest.interact(messages[constants[8]]);
			return !isZero(constants[3]);
		} else if (isZero(Inventory.contains(new int[]{constants[9]}) ? 1 : 0)) {
			System.out.println(messages[constants[10]]);
			toolOrChest.interact(messages[constants[11]]);
			return !isZero(constants[3]);
		}
		System.out.println(messages[constants[12]]);
		toolOrChest.interact(messages[constants[13]]);
		return !isZero(constants[3]);
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isLessThan(int arg1, int arg2) {
		return arg1 < arg2;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static void initMessages() {
		// Seven slots; keys 0 through 6 are each filled once below, and any entry stays null if
		// its helper fails.
		messages = new String[constants[14]];
		messages[constants[2]] = decryptCipher("", "");
		messages[constants[3]] = decryptDes("", "");
		messages[constants[8]] = decryptCipher("", "");
		messages[constants[10]] = decodeXor("", "");
		messages[constants[11]] = decodeXor("", "");
		messages[constants[12]] = decryptDes("", "");
		messages[constants[13]] = decryptCipher("", "");
	}

	private static String decryptCipher(String str, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// constants[8] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[8], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Failures are only logged, so the caller gets null: println then prints "null" and
			// interact receives null.
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(String str, String key) {
		// The input is Base64-decoded to text first, then each char is XORed with the key char at
		// the same position, cycling; with a three-char key, chars 0, 3 and 6 use key char 0.
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int j = constants[2];
		for (char ch : str.toCharArray()) {
			result.append((char) (ch ^ keyChars[j % keyChars.length]));
			j++;
		}
		return String.valueOf(result);
	}

	private static String decryptDes(String str, String key) {
		try {
			// The digest is cut, or zero-padded by Arrays.copyOf, to constants[15] (8) bytes, the
			// key length DES takes.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[15]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[8], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
