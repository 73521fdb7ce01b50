package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class ChambersPrepTask
extends ChambersTask {
	protected RaidRoom nextRoom;
	protected int roomIndex = ChambersPrepTask.ints[0];
	protected RaidRoom room;
	private static int[] ints;
	private static String[] strings;
	protected static int targetObjectId;
	protected int reservedSlots = ChambersPrepTask.ints[1];

	static {
		ChambersPrepTask.initInts();
		ChambersPrepTask.initStrings();
		targetObjectId = ints[10];
	}

	private static boolean isNotEqual(int a, int b) {
		return a != b;
	}

	protected int freeSlots() {
		return ints[2] - this.unwornSetupItemIds().size() - ints[3] - ints[4];
	}

	private static void initInts() {
		ints = new int[11];
		ChambersPrepTask.ints[0] = -" ".length();
		ChambersPrepTask.ints[1] = "   ".length();
		ChambersPrepTask.ints[2] = 158 + 76 - 177 + 119 ^ 119 + 10 - 18 + 61;
		ChambersPrepTask.ints[3] = " ".length();
		ChambersPrepTask.ints[4] = "  ".length();
		ChambersPrepTask.ints[5] = (0x76 ^ 0x59) & ~(0x1e ^ 0x31);
		ChambersPrepTask.ints[6] = -(~0x4490 & 0x46bd) & (~0x811 & 0x5b7d);
		ChambersPrepTask.ints[7] = -(~0x2080 & 0x2eb9) & (~0x2000 & 0x7f79);
		ChambersPrepTask.ints[8] = -(~0x1f8 & 0x2ffc) & (~0x40 & 0x7fef);
		ChambersPrepTask.ints[9] = -(~0x32e2 & 0x3ee3) & (~0x2014 & 0x7dbf);
		ChambersPrepTask.ints[10] = ~0x800 & 0x7d3b;
	}

	private static String decodeXorString(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decipherString = new StringBuilder();
		char[] keys = key.toCharArray();
		int keyIndex = ints[5];
		char[] charEncoded = encoded.toCharArray();
		int length = charEncoded.length;
		int index = ints[5];
		while (ChambersPrepTask.isLess(index, length)) {
			char ciphered = charEncoded[index];
			decipherString.append((char)(ciphered ^ keys[keyIndex % keys.length]));
			++keyIndex;
			++index;
		}
		return String.valueOf(decipherString);
	}

	protected int availableSlots() {
		return this.freeSlots() - this.reservedSlots;
	}

	protected int countPrimaryItems() {
		return Inventory.getCount(new int[]{ints[6]});
	}

	private static boolean isSame(Object o1, Object o2) {
		return o1 == o2;
	}

	private static void initStrings() {
		strings = new String[ints[4]];
		ChambersPrepTask.strings[ChambersPrepTask.ints[5]] = ChambersPrepTask.decodeXorString("", "");
		ChambersPrepTask.strings[ChambersPrepTask.ints[3]] = ChambersPrepTask.decryptBase64Cipher("", "");
	}

	// Ids from the configured setups that are not currently worn
	protected HashSet<Integer> unwornSetupItemIds() {
		EquipmentSetup olmHeadSetup = this.plugin.getOlmHeadSetup();
		EquipmentSetup olmLeftHandSetup = this.plugin.getOlmLeftHandSetup();
		EquipmentSetup olmRightHandSetup = this.plugin.getOlmRightHandSetup();
		EquipmentSetup inventorySetup = this.plugin.getInventoryItemSetup();
		HashSet<Integer> equipIds = new HashSet<Integer>();
		equipIds.addAll(this.toIntegerList(olmLeftHandSetup.getIds()));
		equipIds.addAll(this.toIntegerList(olmHeadSetup.getIds()));
		equipIds.addAll(this.toIntegerList(olmRightHandSetup.getIds()));
		if (ChambersPrepTask.isNotNull(inventorySetup)) {
			equipIds.addAll(this.toIntegerList(inventorySetup.getIds()));
		}
		List<Item> equippedItems = Equipment.getAll();
		HashSet<Integer> equipped = new HashSet<Integer>();
		for (Item item : equippedItems) {
			if (ChambersPrepTask.isNull(item)) continue;
			equipped.add(item.getId());
		}
		equipIds.removeAll(equipped);
		equipIds.remove(ints[0]);
		equipIds.remove(ints[5]);
		return equipIds;
	}

	protected int countSecondaryItems() {
		return Inventory.getCount(new int[]{ints[7]});
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private List<Integer> toIntegerList(int[] intArray) {
		ArrayList<Integer> intList = new ArrayList<Integer>();
		int length = intArray.length;
		int index = ints[5];
		while (ChambersPrepTask.isLess(index, length)) {
			intList.add(intArray[index]);
			++index;
		}
		return intList;
	}

	protected int countTertiaryItems() {
		return Inventory.getCount(new int[]{ints[9]});
	}

	@Override
	public List<Prayer> getPrayersToFlick() {
		return null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		if (ChambersPrepTask.isNotNull(this.plugin.getInventoryItemSetup())) {
			return this.plugin.getInventoryItemSetup();
		}
		return this.plugin.getOlmLeftHandSetup();
	}

	private static String decryptBase64Cipher(String encoded, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance(new String()).digest(key.getBytes(StandardCharsets.UTF_8)), new String());
			Cipher cipher = Cipher.getInstance(new String());
			cipher.init(ints[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected int countQuaternaryItems() {
		return this.countSecondaryItems() + this.countItemsWithPrefixOne() + this.countItemsWithPrefixTwo();
	}

	@Inject
	protected ChambersPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	private static boolean isLess(int a, int b) {
		return a < b;
	}

	protected int countTertiaryItemsSupply() {
		return Inventory.getCount(new int[]{ints[8]});
	}

	public abstract boolean runTask();

	protected int countExtraItems() {
		return this.countTertiaryItemsSupply() + this.countTertiaryItems();
	}

	@Override
	public boolean doTask() {
		return this.runTask();
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	protected int countItemsWithPrefixTwo() {
		return Inventory.getCount(item -> item.getName().startsWith(strings[ints[5]]));
	}

	@Override
	public boolean isChamberActive() {
		if (ChambersPrepTask.isNotEqual(this.player.getPlane(), ints[4])) {
			return ints[5] != 0;
		}
		this.room = this.plugin.getCurrentRoom();
		this.roomIndex = this.plugin.getRoomIndex();
		this.nextRoom = this.plugin.getNextRoom();
		return ((ChambersPrepTask.isSame(this.room.room, ChamberBoss.FARMING) ? ints[3] : ints[5]) & 1) != 0;
	}

	protected int countItemsWithPrefixOne() {
		return Inventory.getCount(item -> item.getName().startsWith(strings[ints[3]]));
	}
}
