package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Guardians", priority = 10000, blocking = true)
public class GuardiansTask extends ChambersTask
{
	private static String[] strings;

	private int roomIndex = -1;

	private RaidRoom currentRoom;

	private RaidRoom nextRoom;

	int pathTicks = 0;

	int lastAttackTick = 0;

	@Inject
	protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean isChamberActive()
	{

		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		return currentRoom.room == ChamberBoss.GUARDIANS;
	}

	@Override
	public boolean doTask()
	{
		// Kill Guardian
		NPC guardian = NPCs.getNearest(npc -> npc.getName().contains(strings[11])
			&& npc.hasAction(strings[12]));

		// We must be through it.
		if (guardian == null)
		{
			return navigateToExit();
		}

		if (Combat.getAttackStyle() != Combat.AttackStyle.THIRD && getEquipmentSetup().isFullyEquipped())
		{
			Combat.setAttackStyle(Combat.AttackStyle.THIRD);
			return true;
		}

		int tickCount = client.getTickCount();

		WorldPoint closestMeleeTile = getClosestReachableTile();

		// Will be interacting with the guardian
		if (player.distanceTo(closestMeleeTile) <= 1)
		{
			pathTicks += 1;

			// Step once onto the adjacent walkable tile closest to the guardian
			if (pathTicks == 2)
			{
				Movement.setDestination(player.getWorldLocation()
					.createWorldArea(1)
					.toWorldPointList()
					.stream()
					.filter(Reachable::isWalkable)
					.min(Comparator.<WorldPoint>comparingDouble(g -> guardian.getWorldArea().distanceTo(g)).thenComparingDouble(g -> g.distanceTo2DHypotenuse(player.getWorldLocation())))
					.orElse(null));
				return true;
			}

			if (pathTicks > 2)
			{

				// Dont spam click Guardian
				if (tickCount - lastAttackTick > 4)
				{
					lastAttackTick = tickCount;
					guardian.interact(strings[0]);
				}

				return true;

			}

			return true;
		}
		else
		{
			pathTicks = 0;
		}

		// We are in melee range
		if (guardian.getWorldArea().isInMeleeDistance(player.getWorldLocation()))
		{
			// but not on the exact point we want to be at. Move there first
			Movement.setDestination(closestMeleeTile);
			return true;
		}

		// Already standing on the target tile
		if (player.getWorldLocation().equals(closestMeleeTile))
		{
			return true;
		}


		Movement.setDestination(closestMeleeTile);
		return true;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return EquipmentLoader.toEquipmentSetup(EquipmentLoader.getSetForTarget(ChamberBoss.GUARDIANS));
	}

	@Override
	public List<Prayer> getPrayersToFlick()
	{
		NPC target = NPCs.getNearest(npc -> npc.getName().contains(strings[5])
			&& npc.hasAction(strings[6]));

		if (target == null)
		{
			return null;
		}

		if (target.getWorldLocation().distanceTo(player) > 5)
		{
			return null;
		}

		return Prayers.getOffensive();
	}

	private WorldPoint getClosestReachableTile()
	{
		NPC guardian = NPCs.getNearest(npc -> npc.getName().contains(strings[7])
			&& npc.hasAction(strings[8]));

		return getGuardianArea().getMeleeTiles(client).stream()
			.filter(Reachable::isWalkable)
			.min(Comparator.comparingDouble(point -> point.distanceToHypotenuse(guardian.getWorldLocation())))
			.orElse(null);
	}

	private WorldArea getGuardianArea()
	{
		List<NPC> guardians = NPCs.getAll(guardian -> guardian.getName().contains(strings[9])
			&& guardian.hasAction(strings[10]));

		if (guardians.size() == 0)
		{
			return null;
		}
		else if (guardians.size() == 2)
		{
			WorldPoint pos1 = guardians.get(0).getWorldLocation();
			WorldPoint pos2 = guardians.get(1).getWorldLocation();

			System.out.println(strings[1]);

			if (pos1.getWorldX() >= pos2.getWorldX() && pos1.getWorldY() >= pos2.getWorldY())
			{
				return new WorldArea(
					pos2.dx(-2).dy(-2),
					pos1.dx(3).dy(3));
			}
			else
			{
				return new WorldArea(
					pos1.dx(-2).dy(-2),
					pos2.dx(3).dy(3));
			}
		}
		else
		{
			return new WorldArea(guardians.get(0).getWorldLocation().dx(-2).dy(-2), 6, 6);
		}
	}

	private TileObject getNearestTileObject()
	{
		return TileObjects.getNearest(object -> object.getName().equals(strings[3])
			&& object.hasAction(strings[4])
			&& currentRoom.containsLocatable(object));
	}

	private boolean navigateToExit()
	{
		if (Reachable.isWalkable(currentRoom.exitPoint))
		{
			if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.entrancePoint))
			{
				Movement.setDestination(nextRoom.entrancePoint);
				return true;
			}

			return false;
		}

		TileObject doorOpener = getNearestTileObject();

		if (doorOpener == null)
		{
			Movement.setDestination(currentRoom.origin.dx(16).dy(16));
			return true;
		}

		if (!player.isMoving() && !player.isAnimating())
		{
			doorOpener.interact(strings[2]);
			return true;
		}

		return false;
	}

	private static void triggerClinit()
	{
		strings = new String[13];
		strings[0] = xorDecode("", "");
		strings[1] = decryptAes("", "");
		strings[2] = decryptAes("", "");
		strings[3] = decryptAes("", "");
		strings[4] = decryptDes("", "");
		strings[5] = decryptAes("", "");
		strings[6] = decryptAes("", "");
		strings[7] = xorDecode("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decryptAes("", "");
		strings[10] = xorDecode("", "");
		strings[11] = xorDecode("", "");
		strings[12] = xorDecode("", "");
	}


	private static String xorDecode(String str, String key)
	{
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		char[] strArray = str.toCharArray(), keyArray = key.toCharArray();
		int j = 0;
		for (char c : strArray)
		{
			decrypted.append((char) (c ^ keyArray[j % keyArray.length]));
			++j;
		}
		return String.valueOf(decrypted);
	}

	private static String decryptAes(String value, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance(String.valueOf("")).digest(key.getBytes(StandardCharsets.UTF_8)) , "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private static String decryptDes(String value, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(String.valueOf("")).digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static { triggerClinit(); }
}
