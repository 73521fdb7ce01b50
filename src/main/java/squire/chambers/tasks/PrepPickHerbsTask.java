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

@TaskDesc(
		name = "Prep Pick Herbs",
		priority = 21000,
		blocking = true
)
public class PrepPickHerbsTask
extends ChambersPrepTask {
	private static String[] strings;
	private static int[] ints;

	static {
		PrepPickHerbsTask.initInts();
		PrepPickHerbsTask.initStrings();
	}

	private static boolean toBoolean(int value) {
		return value != 0;
	}

	private static void initStrings() {
		strings = new String[ints[3]];
		strings[ints[1]] = PrepPickHerbsTask.decryptDes("", "");
		strings[ints[0]] = PrepPickHerbsTask.decryptBlowfish("", "");
	}

	private static boolean isLess(int a, int b) {
		return a < b;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	@Inject
	protected PrepPickHerbsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean runTask() {
		if (PrepPickHerbsTask.toBoolean(Inventory.contains(new int[]{ints[2]}) ? 1 : 0)) {
			return ints[1] != 0;
		}
		TileObject herb = TileObjects.getNearest(new int[]{targetObjectId});
		if (PrepPickHerbsTask.isLess(this.countQuaternaryItems(), this.freeSlots())) {
			return ints[1] != 0;
		}
		if (PrepPickHerbsTask.isNull(herb)) {
			return ints[1] != 0;
		}
		if (PrepPickHerbsTask.isZero(Inventory.isFull() ? 1 : 0) && !PrepPickHerbsTask.isAtMost(this.countSecondaryItems(), this.countExtraItems())) {
			if (PrepPickHerbsTask.toBoolean(this.player.isAnimating() ? 1 : 0)) {
				System.out.println(strings[ints[1]]);
				return ints[0] != 0;
			}
			herb.interact(strings[ints[0]]);
			this.sleep(ints[3]);
			return ints[0] != 0;
		}
		return ints[1] != 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static void initInts() {
		ints = new int[5];
		PrepPickHerbsTask.ints[0] = " ".length();
		PrepPickHerbsTask.ints[1] = (0x7b ^ 0x62 ^ (0x94 ^ 0x89)) & (55 + 130 - 181 + 142 ^ 95 + 35 - 5 + 25 ^ -" ".length());
		PrepPickHerbsTask.ints[2] = -(~0x54ac & 0x7cef) & (~0x211 & 0x7bff);
		PrepPickHerbsTask.ints[3] = "  ".length();
		PrepPickHerbsTask.ints[4] = 0x71 ^ 0x79;
	}

	private static String decryptBlowfish(String encoded, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance(new String()).digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(ints[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(new String()).digest(key.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isAtMost(int a, int b) {
		return a <= b;
	}
}
