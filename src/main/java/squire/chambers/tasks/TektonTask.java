/*
 * Drives the player through the Tekton room of a Chambers raid, making one decision per call.
 * isChamberActive caches the current room, its index and the next room from the plugin, and doTask
 * reads those cached rooms, so it relies on isChamberActive having run first. Each doTask call
 * checks, in priority order, item pickup, whether the start tile is reachable, whether the boss is
 * present, then its animation, movement and pose. It then issues one action (walk, attack, or step
 * to an escape or melee tile) and returns true when it did. The counters idleTicks, flinchTicks
 * and stuckTicks persist between calls and carry timing from one call to the next, while names,
 * ids and numbers come from two static tables filled once when the class loads.
 */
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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Combat.AttackStyle;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Tekton",
	priority = 10000,
	blocking = true,
	register = true
)
public class TektonTask extends ChambersTask
{
	/**
	 * Starts at -1 until isChamberActive copies the plugin's room index.
	 */
	private int roomIndex = -1;

	/**
	 * Cached by isChamberActive; the start waypoint, exit point and object search are all resolved
	 * against this room.
	 */
	private RaidRoom bossRoom;
	/**
	 * Target of handleEntrance once the boss room's exit point becomes walkable.
	 */
	private RaidRoom nextRoom;

	@Inject
	protected TektonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	/**
	 * Refreshes the three cached room fields on every check before comparing, so they always
	 * reflect the plugin's latest room state.
	 */
	@Override
	public boolean isChamberActive()
	{
		bossRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		return bossRoom.room == ChamberBoss.TEKTON;
	}

	/**
	 * Instance initializers read the static table, which the static block has already filled
	 * before any instance exists; here it holds 7488.
	 */
	public final int flinchLimit = lookupInts[4];

	/**
	 * Counts consecutive calls where Tekton shows either animation tested in doTask; reset to 0
	 * whenever doTask gets past that test without returning.
	 */
	public int idleTicks = lookupInts[2];

	private final int idleSentinel = lookupInts[1];

	/**
	 * Starts at -1 and records Tekton's animation each time doTask re-issues its attack outside
	 * melee range.
	 */
	private int lastAnimation = lookupInts[0];

	/**
	 * Counts calls spent outside Tekton's melee tiles; zeroed on entering them.
	 */
	private int stuckTicks;

	@Override
	public boolean doTask()
	{
		// An item pickup consumes the whole call, so nothing else runs until it reports no work.
		if (pickUpSecondaryItem())
		{
			return true;
		}

		var startTile = BossWaypoint.TEKTON_START.toWorldPoint(bossRoom);
		// Whether this object exists also chooses between the two repositioning strategies further
		// down.
		var anvil = TileObjects.getNearest(o -> o.getName().contains(lookupStrings[17]) && o.hasAction(lookupStrings[18]));
		// Tekton's start tile cannot be reached from here

		if (!Reachable.isWalkable(startTile))
		{
			// With the start tile unreachable, the anvil interaction takes precedence; without
			// one, handleEntrance moves on or enters.
			if (anvil != null)
			{
				anvil.interact(lookupStrings[0]);
				return true;

			}
			return handleEntrance();
		}

		var tekton = NPCs.getNearest(npc -> npc.getName().contains(lookupStrings[16]));

		if (tekton == null)
		{
			return handleEntrance();
		}

		restoreThirdStyle();

		// With flinching enabled the counter runs 1, 2, 3: at 1 the player attacks, at 2 it steps
		// to its own melee-adjacent tile farthest from Tekton, and at 3 no branch returns, so the
		// reset below restarts the cycle. With flinching disabled, every count after 1 walks to
		// the left escape tile.
		if (tekton.getAnimation() == lookupInts[4] || tekton.getAnimation() == lookupInts[6])
		{

			idleTicks++;
			System.out.println(idleTicks);
			if (idleTicks <= lookupInts[5])
			{

				tekton.interact(lookupStrings[1]);
				return true;
			}
			else if (!config.flinchTekton())
			{
				Movement.setDestination(getLeftEscapeTile());
				return true;
			}
			else if (idleTicks <= lookupInts[7])
			{
				if (config.flinchTekton())
				{
					Movement.setDestination(player.getWorldArea().getMeleeTiles(client).stream()
						.filter(tile -> Reachable.isWalkable(tile))
						.max(Comparator.comparingInt(tile -> tekton.getWorldArea().distanceTo(tile))).orElse(null));
					return true;

				}
			}
		}

		idleTicks = 0;

		// While Tekton walks and is more than 2 tiles away, the player returns to the start tile
		// only if no projectile with id 660 targets within 1 tile of it; otherwise it returns
		// false and waits.
		if (tekton.isMoving() && tekton.getWorldArea().distanceTo(player) > lookupInts[7])
		{

			var start = BossWaypoint.TEKTON_START.toWorldPoint(bossRoom);

			var existingProjectile =
				Projectiles.getNearest(projectile -> projectile.getId() == lookupInts[1]
					&& WorldPoint.fromLocal(client, projectile.getTarget()).distanceTo(start) <= lookupInts[5]);

			if (existingProjectile == null)
			{
				Movement.setDestination(start);
				return true;
			}

			return false;
		}

		// For this pose, an anvil present means getProjectileSafeTile avoids landing spots;
		// otherwise the chosen tile lies in a size-5 area built from the start tile, exactly 4
		// tiles from Tekton and straight-line closest to the start.
		if (tekton.getPoseAnimation() == lookupInts[3])
		{
			if (anvil != null)

			{
				Movement.setDestination(getProjectileSafeTile());
				return true;

			}
			else
			{

				var tiles = startTile.createWorldArea(lookupInts[8]).toWorldPointList();

				var worldPoint = tiles.stream().filter(tile -> Reachable.isWalkable(tile)
						&& tekton.getWorldArea().distanceTo(tile) == lookupInts[10]).min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(startTile)))
					.orElse(null);

				if (worldPoint == null)
				{
					return false;
				}

				Movement.setDestination(worldPoint);
				return true;
			}
		}

		// The result is ignored, so a spec toggle never ends the call.
		trySpecialAttack();

		// Re-targets a moving Tekton only when the player is not already interacting with it,
		// avoiding a repeat click each call.
		if (tekton.isMoving())
		{
			if (player.getInteracting() != null && player.getInteracting().equals(tekton))
			{
				return false;
			}

			tekton.interact(lookupStrings[2]);
			return true;

		}
		else
		{
			if (!config.flinchTekton())
			{
				var rightEscape = getRightEscapeTile();
				if (rightEscape == null)
				{
					return false;
				}

				// getSafeTiles returns the same four offset tiles the escape methods choose from,
				// so standing on any escape tile counts as safe. On the first call there
				// flinchTicks becomes 1 and the player attacks; from the second call on it walks
				// to the right escape tile.
				if (getSafeTiles().contains(player.getWorldLocation()))
				{

					escapeTicks = 0;
					flinchTicks++;
					if (flinchTicks == lookupInts[5])
					{
						tekton.interact(lookupStrings[3]);
						return true;
					}
					Movement.setDestination(rightEscape);
					return true;
				}

				// Leaving the safe tiles resets the count, so the next arrival attacks first; the
				// walk to the left escape is ordered only while the player stands still.
				flinchTicks = 0;

				WorldPoint leftEscapeTile = getLeftEscapeTile();
				if (player.isMoving())
				{
					return false;
				}

				if (player.isMoving())
				{
					return false;
				}

				Movement.setDestination(leftEscapeTile);
				return true;

			}

		}

		// Reached only with flinching enabled and Tekton standing still, because every other path
		// above returns.
		var animation = tekton.getAnimation();

		// On one of Tekton's melee tiles, the player steps to its own walkable neighbour farthest
		// from Tekton and clears stuckTicks.
		if (tekton.getWorldArea().getMeleeTiles(client).contains(player.getWorldLocation()))
		{

			System.out.println(lookupStrings[4]);
			stuckTicks = 0;

			Movement.setDestination(player.getWorldArea().getMeleeTiles(client).stream()
				.filter(tile -> Reachable.isWalkable(tile))
				.max(Comparator.comparingInt(tile -> tekton.getWorldArea().distanceTo(tile))).orElse(null));

			System.out.println(lookupStrings[5]);

			return true;

		}
		else
		{
			System.out.println("" + lastAnimation + "" + animation + "" + tekton.getAnimationFrame());
			// Re-attacks only when Tekton's animation is not -1, its frame is at least 9 and at
			// least one earlier call was spent here; stuckTicks keeps growing afterwards, so later
			// calls keep meeting that last condition.
			if (tekton.getAnimation() != lookupInts[0] && tekton.getAnimationFrame() >= lookupInts[11] && stuckTicks > lookupInts[
				2])
			{
				lastAnimation = tekton.getAnimation();
				tekton.interact(lookupStrings[6]);
			}

			stuckTicks++;

			return true;
		}
	}

	/**
	 * Picks a walkable tile in a size-2 area around the player, outside the size-1 area around
	 * every landing point of projectiles with id 660, nearest the player with ties broken by
	 * straight-line distance to the start tile; null when none qualifies.
	 */
	private WorldPoint getProjectileSafeTile()
	{
		var startPoint = BossWaypoint.TEKTON_START.toWorldPoint(bossRoom);

		var tiles = player.getWorldLocation().createWorldArea(lookupInts[7]).toWorldPointList();

		var projectiles = Projectiles.getAll(lookupInts[1]);

		List<WorldPoint> blockedTiles = new ArrayList<>();
		for (Projectile p : projectiles)
		{
			var targetPoint = WorldPoint.fromLocal(client, p.getTarget());
			blockedTiles.addAll(targetPoint.createWorldArea(lookupInts[5]).toWorldPointList());
		}

		return tiles.stream().filter(tile -> Reachable.isWalkable(tile) && !blockedTiles.contains(tile)).min(
			Comparator.comparingInt((WorldPoint tile) -> tile.distanceTo(player)).thenComparingDouble(tile -> tile.distanceTo2DHypotenuse(startPoint)))
			.orElse(null);
	}

	/**
	 * Once the exit is reachable it walks to the next room; otherwise it interacts with the room's
	 * object, returning false when none exists.
	 */
	private boolean handleEntrance()
	{
		if (Reachable.isWalkable(bossRoom.exitPoint))
		{
			Movement.setDestination(nextRoom.entrancePoint);
			return true;
		}

		var object = findNearestObject();

		if (object == null)
		{
			return false;
		}

		// Waiting while moving or animating keeps the interaction from being repeated mid-action.
		if (player.isMoving() || player.isAnimating())

		{
			return false;

		}
		else
		{
			object.interact(lookupStrings[8]);
		}

		return true;
	}

	/**
	 * Tries slots 0, 512, 1024 and 1536 with tolerance 100 and returns the first match, or -1. For
	 * example, orientation 530 falls in 412–612 and yields 512, while 300 matches nothing and
	 * yields -1, making both escape methods return null.
	 */
	private int getAngleSlot(int angle)
	{
		for (int i = lookupInts[2]; i < lookupInts[10]; i++)
		{
			if (isFacingSlot(angle, i * lookupInts[15], lookupInts[16]))
			{
				return i * lookupInts[15];
			}
		}
		return lookupInts[0];
	}

	/**
	 * Offsets from Tekton's world location by facing slot: 0 gives (3,-1), 512 gives (-1,0), 1024
	 * gives (0,4), 1536 gives (4,3); null if Tekton is absent or between slots.
	 */
	private WorldPoint getLeftEscapeTile()
	{
		var tekton = NPCs.getNearest(npc -> npc.getName().contains(lookupStrings[9]));
		if (tekton == null)
		{
			return null;
		}
		var orientation = tekton.getOrientation();
		var sw = tekton.getWorldLocation();

		return switch (getAngleSlot(orientation))
		{
			case 0 -> sw.dx(lookupInts[9]).dy(lookupInts[0]);
			case 512 -> sw.dx(lookupInts[0]).dy(lookupInts[2]);
			case 1024 -> sw.dx(lookupInts[2]).dy(lookupInts[10]);
			case 1536 -> sw.dx(lookupInts[10]).dy(lookupInts[9]);
			default -> null;
		};
	}

	/**
	 * Each slot returns the left escape tile of the slot 512 below it, wrapping, so facing 0 gives
	 * (4,3), the left tile for 1536.
	 */
	private WorldPoint getRightEscapeTile()
	{
		var tekton = NPCs.getNearest(npc -> npc.getName().contains(lookupStrings[10]));
		if (tekton == null)
		{
			return null;
		}

		var orientation = tekton.getOrientation();
		var sw = tekton.getWorldLocation();

		System.out.println(tekton.getOrientation());
		return switch (getAngleSlot(orientation))
		{
			case 0 -> sw.dx(lookupInts[10]).dy(lookupInts[9]);
			case 512 -> sw.dx(lookupInts[9]).dy(lookupInts[0]);
			case 1024 -> sw.dx(lookupInts[0]).dy(lookupInts[2]);
			case 1536 -> sw.dx(lookupInts[2]).dy(lookupInts[10]);
			default -> null;
		};
	}

	public final int meleeRange = lookupInts[3];

	/**
	 * With tolerance 100, slot 0 matches angles 0–99 and 1948–2047; any other slot matches slot
	 * plus or minus tolerance inclusive, e.g. 1024 matches 924–1124.
	 */
	private boolean isFacingSlot(int angle, int slot, int tolerance)
	{
		if (slot == 0)
		{
			// Slot 0 wraps around the 0/2047 boundary
			if (angle <= lookupInts[17] - tolerance && (angle >= tolerance))
			{
				return false;
			}
			else
			{
				return true;
			}

		}
		else
		{
			if (angle >= slot - tolerance && (angle <= slot + tolerance))
			{
				return true;
			}
			else
			{
				return false;
			}

		}
	}

	int escapeTicks;
	int wanderTicks;

	/**
	 * The four tiles also used as escape targets, listed for contains checks; null when Tekton is
	 * not found.
	 */
	private List<WorldPoint> getSafeTiles()
	{
		var tekton = NPCs.getNearest(npc -> npc.getName().contains(lookupStrings[11]));

		if (tekton == null)
		{
			return null;
		}

		var sw = tekton.getWorldLocation();

		var nw = sw.dx(lookupInts[10]).dy(lookupInts[9]);
		var ne = sw.dx(lookupInts[9]).dy(lookupInts[0]);
		var se = sw.dx(lookupInts[0]).dy(lookupInts[2]);
		var sew = sw.dx(lookupInts[2]).dy(lookupInts[10]);

		return List.of(nw, ne, se, sew);
	}

	/**
	 * Consecutive calls on a safe tile with flinching disabled; only the count of 1 triggers an
	 * attack.
	 */
	int flinchTicks;

	/**
	 * Switches to the third attack style only when the current setup is fully worn and
	 * Equipment.contains accepts the two item ids.
	 */
	public void restoreThirdStyle()
	{
		if (getEquipmentSetup().isFullyEquipped())
		{
			if (Combat.getAttackStyle() != AttackStyle.THIRD)
			{
				if (Equipment.contains(lookupInts[19], lookupInts[20]))

				{
					Combat.setAttackStyle(AttackStyle.THIRD);
				}
			}
		}
	}

	/**
	 * Base64-decodes to text, then XORs each character with the key, cycling from index 0; with a
	 * 3-character key the fifth character uses key index 1.
	 */
	private static String decryptXor(String data, String key)
	{

		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int keyIndex = lookupInts[2];

		for (char c : data.toCharArray())
		{
			output.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
			keyIndex++;
		}

		return String.valueOf(output);
	}

	/**
	 * Hashes the key and uses the full digest as the secret key; mode 2 is Cipher.DECRYPT_MODE.
	 * Any failure prints the stack trace and returns null, leaving a null table entry.
	 */
	private static String decryptAes(String data, String key)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(lookupInts[7], secretKey);

			byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Differs from decryptAes only in truncating the digest for the key spec; failures likewise
	 * yield null.
	 */
	private static String decryptDes(String data, String key)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));

			byte[] desKeyBytes = Arrays.copyOf(keyBytes, lookupInts[18]); // Use first 8 bytes for DES key

			SecretKeySpec secretKey = new SecretKeySpec(desKeyBytes, "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(lookupInts[7], secretKey);

			byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));

			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Needs at least 50 spec energy and a matching inventory item; toggles spec only when that
	 * item is the wielded weapon and spec is off.
	 */
	private boolean trySpecialAttack()
	{
		if (Combat.getSpecEnergy() < lookupInts[14])
		{
			return false;
		}

		var item = EquipmentLoader.findMatchingInventoryItem();

		if (item == null)
		{
			return false;
		}

		var id = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();

		if (item.getId() == id && !Combat.isSpecEnabled())
		{

			Combat.toggleSpec();

			return true;
		}
		return false;
	}

	/**
	 * Acts only when a matching inventory item exists and run energy is at or below threshold;
	 * returns true only when it interacts.
	 */
	private boolean restoreRunEnergy(int threshold)
	{
		var smallRestorePot = Inventory.getFirst(item -> item.getName().startsWith(lookupStrings[15]));
		if (smallRestorePot == null)
		{
			return false;
		}

		if (Movement.getRunEnergy() > threshold)
		{
			return false;
		}

		smallRestorePot.interact(lookupStrings[7]);
		return true;
	}

	/**
	 * Matches on exact name and action and restricts the search to the cached boss room, so
	 * objects in other rooms are ignored.
	 */
	private TileObject findNearestObject()
	{
		return TileObjects.getNearest(o -> o.getName().equals(lookupStrings[12]) && o.hasAction(new String[]{
			lookupStrings[13]})
			&& bossRoom.containsLocatable(o));
	}

	/**
	 * Null when Tekton is absent; otherwise protect from melee comes first, followed by the
	 * offensive prayers.
	 */
	@Override
	public List<Prayer> getPrayersToFlick()
	{
		var tekton = NPCs.getNearest(npc -> npc.getName().contains(lookupStrings[14]));

		if (tekton == null)
		{
			return null;
		}

		List<Prayer> prayers = new ArrayList<>();
		var prayersToFlick = Prayers.getOffensive();
		prayers.add(Prayer.PROTECT_FROM_MELEE);
		prayers.addAll(prayersToFlick);
		return prayers;
	}

	/**
	 * At 50 or more spec energy, the set built around the inventory item is preferred when one can
	 * be built; restoreThirdStyle depends on whichever setup this returns.
	 */
	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		if (Combat.getSpecEnergy() >= lookupInts[14])
		{
			return EquipmentLoader.buildSetWithInventoryItem() != null
				? EquipmentLoader.toEquipmentSetup(
				EquipmentLoader.buildSetWithInventoryItem())
				: EquipmentLoader.toEquipmentSetup(
					EquipmentLoader.getSetForTarget(ChamberBoss.TEKTON));
		}

		return EquipmentLoader.toEquipmentSetup(EquipmentLoader.getSetForTarget(ChamberBoss.TEKTON));
	}

	static {

		// The int table must come first: the string table's size and the decrypt methods read it.
		initIntTable();
		initStringTable();
	}

	/**
	 * Filled by the static block; instance field initializers above also read it.
	 */
	private static int[] lookupInts;
	private static String[] lookupStrings;

	private static void initIntTable()
	{
		lookupInts = new int[31];
		lookupInts[0] = -1;
		lookupInts[1] = 660;
		lookupInts[2] = 0;
		lookupInts[3] = 7473;
		lookupInts[4] = 7488;
		lookupInts[5] = 1;
		lookupInts[6] = 7478;
		lookupInts[7] = 2;
		lookupInts[8] = 5;
		lookupInts[9] = 3;
		lookupInts[10] = 4;
		lookupInts[11] = 9;
		lookupInts[12] = 6;
		lookupInts[13] = 7;
		lookupInts[14] = 50;
		lookupInts[15] = 512;
		lookupInts[16] = 100;
		lookupInts[17] = 2047;
		lookupInts[18] = 8;
		lookupInts[19] = 22978;
		lookupInts[20] = 11889;
		lookupInts[21] = 10;
		lookupInts[22] = 11;
		lookupInts[23] = 12;
		lookupInts[24] = 13;
		lookupInts[25] = 14;
		lookupInts[26] = 15;
		lookupInts[27] = 16;
		lookupInts[28] = 17;
		lookupInts[29] = 18;
		lookupInts[30] = 19;
	}

	private static void initStringTable()
	{
		// Sized from index 30, which holds 19, matching entries 0 to 18.
		lookupStrings = new String[lookupInts[30]];
		lookupStrings[0] = decryptXor("", "");
		lookupStrings[1] = decryptDes("", "");
		lookupStrings[2] = decryptXor("", "");
		lookupStrings[3] = decryptAes("", "");
		lookupStrings[4] = decryptDes("", "");
		lookupStrings[5] = decryptDes("", "");
		lookupStrings[6] = decryptXor("", "");
		lookupStrings[7] = decryptXor("", "");
		lookupStrings[8] = decryptAes("", "");
		lookupStrings[9] = decryptDes("", "");
		lookupStrings[10] = decryptAes("", "");
		lookupStrings[11] = decryptAes("", "");
		lookupStrings[12] = decryptAes("", "");
		lookupStrings[13] = decryptAes("", "");
		lookupStrings[14] = decryptDes("", "");
		lookupStrings[15] = decryptXor("", "");
		lookupStrings[16] = decryptXor("", "");
		lookupStrings[17] = decryptXor("", "");
		lookupStrings[18] = decryptXor("", "");
	}

}
