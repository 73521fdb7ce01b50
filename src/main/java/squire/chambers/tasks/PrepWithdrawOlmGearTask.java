package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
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
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Prep Withdraw Olm Gear",
	priority = 20999,
	blocking = true)
public class PrepWithdrawOlmGearTask extends ChambersPrepTask {

	private static String[] strings;
	private static int[] constants;

	static {
		PrepWithdrawOlmGearTask.initConstants();
		PrepWithdrawOlmGearTask.initStrings();
	}

	private static void initConstants() {
		constants = new int[13];
		constants[0] = ((0xB7 ^ 0x9D) & ~(0x90 ^ 0xBA));
		constants[1] = "  ".length();
		constants[2] = " ".length();
		constants[3] = (0x1C53 ^ 0x1D5C) & ~(0xA00 ^ 0xAF0);
		constants[4] = (0x27 ^ 0x31) ^ (0x5 ^ 0x15);
		constants[5] = "   ".length();
		constants[6] = (0x31 ^ 0x65) ^ (0x62 ^ 0x32);
		constants[7] = (0x47 ^ 0x78) & ~(0x1B ^ 0x21);
		constants[8] = (0xC0 ^ 0xB6) ^ (0x6A ^ 0x1B);
		constants[9] = (0x23 ^ 0x4B) & ~(0x3D ^ 0x5D);
		constants[10] = (0x33FE ^ 0x3A14) ^ (0x3D7E ^ 0x349D);
		constants[11] = (0x51EF ^ 0x5976) ^ (0x64D1 ^ 0x6C42);
		constants[12] = (0x24 ^ 0x43) ^ (0xBC ^ 0xD0);
	}

	@Inject
	protected PrepWithdrawOlmGearTask(final SquireChambersPlugin plugin, final SquireChambersConfig config,
	                                  final Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean runTask() {
		if (!isAtLeast(this.countItemsWithPrefixOne(), this.availableSlots()) ||
		    isLessThan(this.countItemsWithPrefixTwo(), this.reservedSlots)) {
			return constants[0] != 0;
		}

		System.out.println("" + Bank.Inventory.getAll().size());

		final HashSet<Integer> unwornItemIds = this.unwornSetupItemIds();

		final List<Integer> unwornItemIdsList = new ArrayList<>();
		unwornItemIdsList.addAll(unwornItemIds);

		final int[] toGo = new int[unwornItemIds.size()];

		int i = constants[0];
		while (Integer.compare(i, toGo.length) < 0) {
			toGo[i] = unwornItemIdsList.get(i);
			++i;
		}

		final List<Item> withdrawItems = DialogState.storage().findItems(toGo);

		final List<Item> olmItems = DialogState.storage().findMatching(item -> item.getName().startsWith(strings[constants[11]]));

		final List<Item> priorityItems = DialogState.storage().findMatching(item -> item.getName().startsWith(strings[constants[10]]));
		if (!priorityItems.isEmpty() && !Inventory.contains(item -> item.getName().startsWith(strings[constants[9]]))) {
			withdrawItems.add(priorityItems.get(constants[0]));
		}

		int remainingSlots = constants[1] - Inventory.getCount(item -> item.getName().startsWith(strings[constants[8]]));

		for (final Item olmItem : olmItems) {
			// if there aren't any slots left for these items, don't bother.
			if (isNotPositive(remainingSlots)) {
				break;
			}

			if (olmItem == null) {
				continue;
			}

			withdrawItems.add(olmItem);
			remainingSlots -= olmItem.getQuantity();
		}

		if (withdrawItems.isEmpty()) {
			// already walking there
			if (Movement.getDestination().equals(LootWebhookSender.storageLocation)) {
				return constants[0] != 0;
			}

			System.out.println(strings[constants[0]]);
			Movement.setDestination(LootWebhookSender.storageLocation);
			return constants[2] != 0;
		}

		if (DialogState.isStorageOpen()) {
			if (Inventory.isFull() && DialogState.storage().containsItems(toGo)) {
				return constants[2] != 0;
			}

			for (final Item targetItem : withdrawItems) {
				if (targetItem == null) {
					continue;
				}

				final Widget widget = Widgets.get(constants[3], constants[4], targetItem.getSlot());
				if (widget == null) {
					System.out.println(strings[constants[2]]);
					continue;
				}

				widget.interact(strings[constants[1]]);
			}

			return constants[2] != 0;
		}

		final TileObject bank = TileObjects.getNearest(object -> object.getName().toLowerCase().contains(strings[constants[7]]) && object.hasAction(new String[] { strings[constants[4]] }) && Reachable.isInteractable(object));

		if (bank == null) {
			System.out.println(strings[constants[5]]);
			return constants[0] != 0;
		}

		bank.interact(strings[constants[6]]);
		return constants[2] != 0;
	}

	private static String decryptAes(String encoded, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key
					.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[1], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (final Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encoded, final String seedString) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] seedChars = seedString.toCharArray();
		int keyIdx = constants[0];
		char c;
		final char[] array;
		final char[] charArray = array = encoded.toCharArray();
		for (int length = array.length, k = constants[0]; k < length; ++k) {
			c = charArray[k];
			builder.append((char) (c ^ seedChars[keyIdx % seedChars.length]));
			++keyIdx;
		}
		return String.valueOf(builder);
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNotPositive(final int n) {
		return n <= 0;
	}

	private static void initStrings() {
		(PrepWithdrawOlmGearTask.strings = new String[constants[12]])[constants[0]] = decryptAes("", "");
		PrepWithdrawOlmGearTask.strings[constants[2]] = decodeXor("", "");
		PrepWithdrawOlmGearTask.strings[constants[1]] = decryptAes("", "");
		PrepWithdrawOlmGearTask.strings[constants[5]] = decodeXor("", "");
		PrepWithdrawOlmGearTask.strings[constants[6]] = decryptAes("", "");
		PrepWithdrawOlmGearTask.strings[constants[7]] = decryptAes("", "");
		PrepWithdrawOlmGearTask.strings[constants[4]] = decryptAes("", "");
		PrepWithdrawOlmGearTask.strings[constants[8]] = decodeXor("", "");
		PrepWithdrawOlmGearTask.strings[constants[9]] = decodeXor("", "");
		PrepWithdrawOlmGearTask.strings[constants[10]] = decryptAes("", "");
		PrepWithdrawOlmGearTask.strings[constants[11]] = decodeXor("", "");
	}

	private static boolean isAtLeast(final int n, final int n2) {
		return n >= n2;
	}
}
