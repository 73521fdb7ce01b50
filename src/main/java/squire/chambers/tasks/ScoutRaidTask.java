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
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Scouting for a raid", priority = 20000, blocking = true)
public class ScoutRaidTask extends ChambersTask {

	private static String[] strings;

	private static int[] numbers;

	static {
		initNumbers();
		initStrings();
	}

	// Decrypts a Base64 string with a key taken from the digest of the passphrase
	private static String decryptWithDigestKey(String encoded, String passphrase) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts a Base64 string with DES, keyed by the first 8 bytes of the passphrase digest
	private static String decryptDes(String encoded, String passphrase) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(passphrase.getBytes(StandardCharsets.UTF_8)), numbers[6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Number of calls to wait before acting again
	private int callsToWait = numbers[0];

	@Override
	public boolean doTask() {
		if (isPositive(callsToWait)) {
			callsToWait -= numbers[1];
			return numbers[1] != 0;
		}
		if (isNonZero(isPlanValid() ? 1 : 0)) {
			return numbers[0] != 0;
		}
		if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(strings[numbers[0]]) ? 1 : 0)) {
			Dialog.chooseOption(new String[] { strings[numbers[1]] });
			"".length();
			callsToWait = numbers[2];
			return numbers[1] != 0;
		}
		TileObject nearest = TileObjects.getNearest(object -> isNonZero(object.getName().equals(strings[numbers[4]]) ? 1 : 0)
				&& isNonZero(object.hasAction(new String[] { strings[numbers[5]] }) ? 1 : 0) ? numbers[1] != 0 : numbers[0] != 0);
		if (isNull(nearest)) {
			return numbers[0] != 0;
		}
		nearest.interact(strings[numbers[3]]);
		callsToWait = numbers[3];
		return numbers[1] != 0;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public boolean isChamberActive() {
		return (isZero(ProgressVarbits.hasLeaderStarted() ? 1 : 0) ? numbers[1] : numbers[0]) != 0;
	}

	@Override
	public List<Prayer> getPrayersToFlick() {
		return null;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	@Inject
	protected ScoutRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	private static boolean isPositive(int value) {
		return (0) < value;
	}

	private static boolean isLess(int first, int second) {
		return first < second;
	}

	private static void initNumbers() {
		numbers = new int[7];
		numbers[0] = 0;
		numbers[1] = 1;
		numbers[2] = 5;
		numbers[3] = 2;
		numbers[4] = 3;
		numbers[5] = 4;
		numbers[6] = 8;
	}

	private static void initStrings() {
		strings = new String[numbers[2]];
		strings[numbers[0]] = decryptDes("", "");
		strings[numbers[1]] = decodeXor("", "");
		strings[numbers[3]] = decodeXor("", "");
		strings[numbers[4]] = decodeXor("", "");
		strings[numbers[5]] = decryptWithDigestKey("", "");
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = numbers[0];
		char current;
		int length = encoded.toCharArray().length;
		int index = numbers[0];
		while (isLess(index, length)) {
			current = encoded.toCharArray()[index];
			decoded.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			++index;
			"".length();
			if (" ".length() > "   ".length()) {
				return null;
			}
		}
		return String.valueOf(decoded);
	}

	private static boolean isNull(Object value) {
		return value == null;
	}
}
