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
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Setting up raid", priority = 20000, blocking = true)
public class SetupRaidTask extends ChambersTask {

	private static String[] strings;

	private static int[] numbers;

	static {
		initNumbers();
		initStrings();
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	@Override
	public boolean isChamberActive() {
		return (isZero(ProgressVarbits.hasLeaderStarted() ? 1 : 0) ? numbers[1] : numbers[0]) != 0;
	}

	@Override
	public boolean doTask() {
		if (isZero(isPlanValid() ? 1 : 0)) {
			return numbers[0] != 0;
		}
		if (isNonZero(plugin.isRaidSetUp() ? 1 : 0)) {
			return numbers[0] != 0;
		}
		if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(strings[numbers[0]]) ? 1 : 0)) {
			Dialog.chooseOption(new String[] { strings[numbers[1]] });
			"".length();
			System.out.println("" + plugin.getLayout());
			return numbers[1] != 0;
		}
		Widget widget = Widgets.get(numbers[2], numbers[3]);
		if (isNull(widget)) {
			System.out.println(strings[numbers[4]]);
			return numbers[0] != 0;
		}
		plugin.setOlmRightHandSetup(EquipmentLoader.buildOlmRightHandSet());
		plugin.setOlmHeadSetup(EquipmentLoader.buildOlmHeadSet());
		plugin.setOlmLeftHandSetup(EquipmentLoader.buildOlmLeftHandSet());
		plugin.setInventoryItemSetup(EquipmentLoader.toEquipmentSetup(EquipmentLoader.buildSetWithInventoryItem()));
		widget.interact(strings[numbers[5]]);
		sleep(random.nextInt(numbers[4]) + numbers[1]);
		return numbers[1] != 0;
	}

	@Inject
	protected SetupRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public List<Prayer> getPrayersToFlick() {
		return null;
	}

	private static void initNumbers() {
		numbers = new int[7];
		numbers[0] = 0;
		numbers[1] = 1;
		numbers[2] = 500;
		numbers[3] = 14;
		numbers[4] = 2;
		numbers[5] = 3;
		numbers[6] = 4;
	}

	private static void initStrings() {
		strings = new String[numbers[6]];
		strings[numbers[0]] = decryptWithDigestKey("", "");
		strings[numbers[1]] = decryptWithDigestKey("", "");
		strings[numbers[4]] = decryptWithDigestKey("", "");
		strings[numbers[5]] = decodeXor("", "");
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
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
			if (" ".length() != " ".length()) {
				return null;
			}
		}
		return String.valueOf(decoded);
	}

	private static boolean isLess(int first, int second) {
		return first < second;
	}

	// Decrypts a Base64 string with a key taken from the digest of the passphrase
	private static String decryptWithDigestKey(String encoded, String passphrase) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
