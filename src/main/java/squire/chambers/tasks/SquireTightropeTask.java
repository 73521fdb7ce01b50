package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tightrope", priority = 10000, blocking = true)
public class SquireTightropeTask extends ChambersTask
{
	private final int npcId;
	private RaidRoom targetRoom;
	private int roomIndex = -1;
	private RaidRoom currentRoom;
	private final int objectId = 29742;

	// Decoded string table used by this task
	private static String[] strings;

	@Override
	public boolean isChamberActive()
	{
		currentRoom = this.plugin.getCurrentRoom();
		roomIndex = this.plugin.getRoomIndex();
		targetRoom = this.plugin.getNextRoom();
		return isSame(currentRoom.room, ChamberBoss.TIGHTROPE);
	}

	@Override
	public List<Prayer> getPrayersToFlick()
	{
		List<Prayer> prayers = new ArrayList<>();
		Prayer defensive;

		NPC bloodRanger = NPCs.getNearest(strings[16]);
		NPC bloodThrall = NPCs.getNearest(strings[17]);

		// Don't flick anything if no monsters in tightrope
		if (isNull(bloodRanger) && isNull(bloodThrall))
		{
			return null;
		}

		// Nearest matching NPC that is interacting with the local player
		NPC npc = NPCs.getNearest(_npc -> isTrue(_npc.getName()
			.contains(strings[24])) && (isNotNull(_npc.getInteracting())) && isTrue(_npc.getInteracting()
			.equals(Players.getLocal())));

		defensive = Prayer.PROTECT_FROM_MISSILES;

		if (!isNull(bloodThrall) || isNotNull(npc) && isFalse(npc.getName()
			.contains(strings[18])))
		{
			defensive = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensive = Prayers.getOffensive();

		prayers.add(defensive);
		prayers.addAll(offensive);
		return prayers;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		if (isTrue(config.tightropeBody()))
		{
			NPC bloodRanger = NPCs.getNearest(strings[19]);
			NPC bloodThrall = NPCs.getNearest(strings[20]);
			if (!isNotNull(bloodRanger) || !isNull(bloodThrall))
			{
				return EquipmentLoader.toEquipmentSetup(
					EquipmentLoader.getSetForTarget(ChamberBoss.TIGHTROPE));
			}
			int currentBody = EquipmentLoader.getEquippedItems().get(EquipmentInventorySlot.BODY);
			return EquipmentLoader.toEquipmentSetup(
					EquipmentLoader.getSetForTarget(ChamberBoss.TIGHTROPE))
				.derive(EquipmentInventorySlot.BODY, currentBody);
		}
		return EquipmentLoader.toEquipmentSetup(
			EquipmentLoader.getSetForTarget(ChamberBoss.TIGHTROPE));
	}

	@Override
	public boolean doTask()
	{
		TileObject startTightrope = TileObjects.getNearest(_startTightrope -> isTrue(
			_startTightrope.getName().contains(strings[30])) && (isTrue(
			_startTightrope.hasAction(strings[31]))));
		if (isNull(startTightrope))
		{
			return moveToExit();
		}

		if (isTrue(Inventory.contains(strings[0])))
		{
			if (isTrue(Reachable.isInteractable(startTightrope)))
			{
				startTightrope.interact(strings[1]);
				return true;
			}
			TileObject fallbackObject = TileObjects.getNearest(_fallbackObject -> isTrue(_fallbackObject.getName()
				.contains(strings[28])) && (isTrue(_fallbackObject.hasAction(strings[29]))));
			if (isNotNull(fallbackObject))
			{
				fallbackObject.interact(strings[2]);
				return false;
			}
		}

		if (isNotNull(player.getInteracting())
			&& isTrue(player.getInteracting().getName().contains(strings[3]))
			&& (isFalse(player.getInteracting().isDead())))
		{
			return false;
		}

		NPC thrall = NPCs.getNearest(npc -> isTrue(npc.getName().contains(strings[27]))
			&& (isTrue(currentRoom.containsLocatable(npc))) && (isNotNull(npc.getInteracting())));

		if (isNotNull(thrall))
		{
			thrall.interact(strings[4]);
			return true;
		}

		NPC bloodRanger = NPCs.getNearest(strings[5]);
		NPC bloodThrall = NPCs.getNearest(strings[6]);

		if (isNotNull(bloodThrall))
		{
			System.out.println(strings[7]);
			bloodThrall.interact(strings[8]);
			return true;
		}

		if (isNotNull(bloodRanger))
		{
			System.out.println(strings[9]);
			bloodRanger.interact(strings[10]);
			return true;
		}

		TileObject pillars = TileObjects.getNearest(strings[11]);

		if (isNotNull(pillars) && isTrue(Reachable.isWalkable(pillars.getWorldLocation())))
		{
			if (isTrue(Inventory.isFull()))
			{
				this.plugin.makeInventorySpace();
				return true;
			}

			pillars.interact(strings[12]);
			System.out.println(strings[13]);
			return true;
		}

		TileObject finalTightrope = TileObjects.getNearest(_finalTightrope -> isTrue(
			_finalTightrope.getName().contains(strings[25])) && (isTrue(
			_finalTightrope.hasAction(strings[26]))));

		if (isNull(finalTightrope))
		{
			System.out.println(strings[14]);
			return false;
		}

		finalTightrope.interact(strings[15]);
		return true;
	}

	static
	{
		initStrings();
	}

	@Inject
	protected SquireTightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config,
		Client client)
	{
		super(plugin, config, client);
		npcId = 7603;
	}

	private boolean moveToExit()
	{
		// We can walk to the exit
		if (isTrue(Reachable.isWalkable(currentRoom.exitPoint)))
		{
			if (isNotNull(Movement.getDestination()) && isTrue(
				Movement.getDestination().equals(targetRoom.entrancePoint)))
			{
				return false;
			}

			Movement.setDestination(targetRoom.entrancePoint);
			return true;
		}

		// Can't walk to the exit, look for a matching object in the current room
		TileObject wall = findTargetObject();
		if (isNull(wall))
		{
			return false;
		}

		// Idle: interact with the object
		if (isFalse(player.isMoving()) && !isTrue(player.isAnimating()))
		{
			wall.interact(strings[21]);
			return true;
		}
		// Already moving or animating
		else
		{
			return false;
		}
	}

	private TileObject findTargetObject()
	{
		return TileObjects.getNearest(o -> isTrue(o.getName().equals(strings[22]))
			&& (isTrue(o.hasAction(strings[23]))) && (isTrue(currentRoom.containsLocatable(o))));
	}

	private static void initStrings()
	{
		strings = new String[32];
		strings[0] = decodeXor("", "");
		strings[1] = decryptWithHashedKey("", "");
		strings[2] = decryptWithHashedKey("", "");
		strings[3] = decryptWithHashedKey("", "");
		strings[4] = decryptWithHashedKey("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decryptDes("", "");
		strings[7] = decodeXor("", "");
		strings[8] = decryptWithHashedKey("", "");
		strings[9] = decryptWithHashedKey("", "");
		strings[10] = decryptDes("", "");
		strings[11] = decryptWithHashedKey("", "");
		strings[12] = decryptWithHashedKey("", "");
		strings[13] = decryptWithHashedKey("", "");
		strings[14] = decryptWithHashedKey("", "");
		strings[15] = decryptDes("", "");
		strings[16] = decryptDes("", "");
		strings[17] = decryptDes("", "");
		strings[18] = decryptDes("", "");
		strings[19] = decryptDes("", "");
		strings[20] = decryptDes("", "");
		strings[21] = decryptDes("", "");
		strings[22] = decodeXor("", "");
		strings[23] = decodeXor("", "");
		strings[24] = decryptWithHashedKey("", "");
		strings[25] = decryptWithHashedKey("", "");
		strings[26] = decryptDes("", "");
		strings[27] = decryptDes("", "");
		strings[28] = decodeXor("", "");
		strings[29] = decryptDes("", "");
		strings[30] = decodeXor("", "");
		strings[31] = decryptDes("", "");
	}

	// Decrypts Base64 text with a key derived from the full digest of the password
	private static String decryptWithHashedKey(String encryptedText, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(digest.digest(password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (null);
	}

	// Base64-decodes the text and XORs it with the repeating key
	private static String decodeXor(String encodedStr, String key) {
		encodedStr = new String(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decodedStr = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		for (char c : encodedStr.toCharArray()) {
			decodedStr.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(decodedStr);
	}

	// Decrypts Base64 text with DES, keyed by the first 8 bytes of the password digest
	private static String decryptDes(String encryptedText, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (null);
	}

	private static boolean isTrue(boolean value)
	{
		return value;
	}

	private static boolean isNotNull(Object object)
	{
		return object != null;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static boolean isFalse(boolean value)
	{
		return !value;
	}

	private static boolean isSame(Object object1, Object object2)
	{
		return object1 == object2;
	}
}
