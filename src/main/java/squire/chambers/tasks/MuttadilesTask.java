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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Muttadiles", priority = 10000, blocking = true)
public class MuttadilesTask extends ChambersTask
{
	private static String decryptDes(String encrypted, String key)
	{
		try
		{

			MessageDigest digest = MessageDigest.getInstance("");

			byte[] keyHash = digest.digest(key.getBytes(StandardCharsets.UTF_8));

			byte[] keyBytes = Arrays.copyOf(keyHash, 8);

			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");


			Cipher cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.DECRYPT_MODE, keySpec);


			byte[] data = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));

			byte[] plain = cipher.doFinal(data);

			return new String(plain, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptHashedKey(String encrypted, String key)
	{
		try
		{

			MessageDigest digest = MessageDigest.getInstance("");

			byte[] keyHash = digest.digest(key.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec keySpec = new SecretKeySpec(keyHash, "");


			Cipher cipher = Cipher.getInstance("");

			cipher.init(Cipher.DECRYPT_MODE, keySpec);


			byte[] data = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));

			byte[] plain = cipher.doFinal(data);

			return new String(plain, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String encrypted, String key)
	{
		encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char ch : encrypted.toCharArray())
		{
			// the key is repeated over the whole input
			result.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static String[] strings;

	static
	{
		initStrings();
	}

	int startIndex = 0;

	private RaidRoom currentRoom;

	private final int swordId = 7561;

	private int roomIndex;

	private final int maulId;

	private final int beamId;

	private RaidRoom nextRoom;

	private static void initStrings() {
		strings = new String[28];
		strings[0] = decryptHashedKey("", "");
		strings[1] = decryptHashedKey("", "");
		strings[2] = decryptDes("", "");
		strings[3] = decryptHashedKey("", "");
		strings[4] = decryptHashedKey("", "");
		strings[5] = decryptHashedKey("", "");
		strings[6] = decryptXor("", "");
		strings[7] = decryptXor("", "");
		strings[8] = decryptXor("", "");
		strings[9] = decryptHashedKey("", "");
		strings[10] = decryptHashedKey("", "");
		strings[11] = decryptXor("", "");
		strings[12] = decryptXor("", "");
		strings[13] = decryptHashedKey("", "");
		strings[14] = decryptDes("", "");
		strings[15] = decryptDes("", "");
		strings[16] = decryptDes("", "");
		strings[17] = decryptDes("", "");
		strings[18] = decryptHashedKey("", "");
		strings[19] = decryptHashedKey("", "");
		strings[20] = decryptXor("", "");
		strings[21] = decryptDes("", "");
		strings[22] = decryptXor("", "");
		strings[23] = decryptXor("", "");
		strings[24] = decryptDes("", "");
		strings[25] = decryptDes("", "");
		strings[26] = decryptDes("", "");
		strings[27] = decryptXor("", "");
	}

	@Inject
	protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		maulId = 7562;
		beamId = 7563;
		roomIndex = -1;
	}

	private static boolean isTrue(boolean condition) {
		return condition;
	}

	@Override
	public boolean doTask()
	{
		if (isTrue(pickUpLoot()))
		{
			return true;
		}
		final Player local = Players.getLocal();
		int currentTick = Static.getClient().getTickCount();
		if (local.distanceTo(currentRoom.entrancePoint) <= 1 && isTrue(interactNearbyObject()))
		{
			return true;
		}
		NPC axe = NPCs.getNearest(n -> n.hasAction(strings[26]) && n.getName().contains(strings[27]));
		NPC maul = NPCs.getNearest(maulId),
			beam = NPCs.getNearest(beamId),
			sword = NPCs.getNearest(swordId);
		if (maul == null && beam == null && sword == null)
		{
			return moveToExit();
		}
		if (isFalse(Inventory.contains(i ->
			i.getName().contains(strings[24])
				&& isFalse(i.getName().contains(strings[25]))
				&& i.getId() != 28810)))
		{
			if (isTrue(Inventory.isFull()))
			{
				plugin.makeInventorySpace();
				return true;
			}
			TileObject closetOrBarrel = TileObjects.getNearest(o -> o.getName().contains(strings[22]) && o.hasAction(strings[23]));
			if (closetOrBarrel == null)
			{
				return false;
			}
			closetOrBarrel.interact(strings[0]);
			return true;
		}
		if (axe != null)
		{
			if (local.getInteracting() != null && local.getInteracting().getName().equals(strings[1])
				|| !(currentTick - plugin.getLastActionTick() > 2))
			{
				if (currentTick - plugin.getLastActionTick() > 2)
				{
					return false;
				}
				if (maul == null)
				{
					return false;
				}
				if (local.getInteracting() != null && local.getInteracting().getName().equals(strings[3]))
				{
					return false;
				}
				// -1 means no health bar is shown
				if (maul.getHealthRatio() != -1 && maul.getHealthRatio() < 60)
				{
					return false;
				}
				if (maul.getWorldArea().isInMeleeDistance(local.getWorldLocation()))
				{
					maul.interact(strings[4]);
					return true;
				}
				return false;
			}
			axe.interact(strings[2]);
			return true;
		}
		if (maul != null)
		{
			if (local.getInteracting() != null && local.getInteracting().getName().equals(strings[5]))
			{
				return false;
			}
			maul.interact(strings[6]);
			return true;
		}
		if (beam == null)
		{
			return false;
		}
		int beamDistance = beam.getWorldArea().distanceTo(local.getWorldLocation());
		if (beamDistance <= 3)
		{
			// step back to the walkable tile farthest from it (but closer than 6), nearest to the player
			WorldPoint dest = buildNpcArea(beam).toWorldPointList()
				.stream()
				.filter(t -> Reachable.isWalkable(t) && beam.getWorldArea().distanceTo(t) < 6)
				.max(Comparator.comparingInt((WorldPoint t) -> beam.getWorldArea().distanceTo(t))
					.thenComparingDouble(t -> -1f * t.distanceToHypotenuse(local.getWorldLocation())))
				.orElse(null);
			if (dest != null)
			{
				System.out.println(local.getWorldLocation() + "" + beam.getWorldLocation());
				Movement.setDestination(dest);
				return true;
			}
		}
		if (local.getInteracting() != null && local.getInteracting().getName().equals(strings[7]))
		{
			return false;
		}
		beam.interact(strings[8]);
		return true;
	}


	private boolean moveToExit()
	{
		if (isTrue(Reachable.isWalkable(currentRoom.exitPoint)))
		{
			if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(nextRoom.entrancePoint)))
			{
				return false;
			}
			Movement.setDestination(nextRoom.entrancePoint);
			return true;
		}
		TileObject exit = findTargetObject();
		if (isNull(exit))
		{
			return false;
		}
		if (!player.isMoving() && !isTrue(player.isAnimating()))
		{
			exit.interact(strings[11]);
			return true;
		}
		return false;
	}

	private static boolean isFalse(boolean value) {
		return !value;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private WorldArea buildNpcArea(NPC npc)
	{
		if (isNull(npc))
		{
			return null;
		}
		int padding = 5;
		return new WorldArea(npc.getWorldLocation()
			.dx(-padding)
			.dy(-padding), 2 * padding + npc.getWorldArea().getWidth(), 2 * padding + npc.getWorldArea().getWidth());
	}

	private boolean interactNearbyObject()
	{
		TileObject object = TileObjects.getNearest(o -> o.getName().contains(strings[18]) && o.hasAction(strings[19]));
		if (isNull(object))
		{
			System.out.println(strings[9]);
			return false;
		}
		object.interact(strings[10]);
		return true;
	}

	private boolean pickUpLoot()
	{
		if (isTrue(Inventory.isFull()))
		{
			return false;
		}
		TileItem gear = TileItems.getNearest(t ->
			t.getName().startsWith(strings[15])
				&& isTrue(currentRoom.containsLocatable(t))
				&& isTrue(Reachable.isInteractable(t)));
		if (isFalse(Inventory.contains(i -> i.getName().startsWith(strings[14]))))
		{
			gear = TileItems.getNearest(t ->
				t.getName().startsWith(strings[13])
					&& isTrue(currentRoom.containsLocatable(t))
					&& isTrue(Reachable.isInteractable(t)));
		}
		if (isNull(gear))
		{
			return false;
		}
		gear.interact(strings[12]);
		return true;
	}

	private TileObject findTargetObject()
	{
		return TileObjects.getNearest(object ->
			isTrue(object.getName().equals(strings[20]))
				&& isTrue(object.hasAction(strings[21]))
				&& isTrue(currentRoom.containsLocatable(object)));
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		NPCs.getNearest(n -> n.hasAction(strings[16]) && n.getName().contains(strings[17]));
		return EquipmentLoader.toEquipmentSetup(EquipmentLoader.getSetForTarget(ChamberBoss.MUTTADILES));
	}

	@Override
	public List<Prayer> getPrayersToFlick()
	{
		List<Prayer> p = new ArrayList<>();
		Player local = Players.getLocal();
		NPC maul = NPCs.getNearest(maulId),
			beam = NPCs.getNearest(beamId),
			sword = NPCs.getNearest(swordId);
		if (maul == null && beam == null && sword == null)
		{
			return null;
		}
		Prayer pray = Prayer.PROTECT_FROM_MISSILES;
		if (maul != null && maul.getWorldArea().isInMeleeDistance(local.getWorldLocation()))
		{
			pray = Prayer.PROTECT_FROM_MELEE;
		}
		p.add(pray);
		p.addAll(Prayers.getOffensive());
		return p;
	}

	@Override
	public boolean isChamberActive()
	{
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		return currentRoom.room == ChamberBoss.MUTTADILES;
	}
}
