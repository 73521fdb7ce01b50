package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Melee Hand", priority = 20000)
public class OlmMeleeHandTask extends SquireChambersTask
{
	private static int[] constants;
	private static String[] strings;

	static {
		initConstants();
		initStrings();
	}

	@Inject
	protected OlmMeleeHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{

		super(plugin, config, client);
	}

	// When set, the task picks its own destination
	private boolean reroute = (constants[0] != 0);

	@Override
	public boolean doAction()
	{
		if ((isZero(this.isPlayerNorthOfObject() ? 1 : 0)))
		{
			return constants[0] != 0;
		}
		if ((isNonZero(this.shouldSwitchAttack() ? 1 : 0)))
		{
			return constants[0] != 0;
		}
		if ((isZero(this.shouldDefend() ? 1 : 0)))
		{
			return constants[0] != 0;
		}


		this.equipSetup();

		// Handle attack style
		this.fixAttackStyle();

		if ((isZero(this.tracker.getCountdown())))
		{
			this.interactWithNearestNpc();
			return constants[0] != 0;
		}

		String targetName = this.tracker.getTargetName();

		if ((isEqual(this.tracker.getStepCounter(), constants[1])))
		{
			return this.interactWithNearestNpc();
		}

		if ((isEqual(this.tracker.getAttackPhase(), constants[2])))
		{
			// Reroute unless the name matches neither of the two strings
			if ((isZero(targetName.equals(strings[0]) ? 1 : 0)) && !(isNonZero(targetName.equals(strings[1]) ? 1
					: 0)))
			{
				this.reroute = constants[0] != 0;
			}
			else
			{
				this.reroute = constants[3] != 0;
			}
		}

		// Handle managed reroute logic
		if ((isNonZero(this.reroute ? 1 : 0)))
		{
			return this.chooseDestination();
		}

		if ((isNonZero(targetName.equals(strings[2]) ? 1 : 0)) && ((isZero(localPlayer.getWorldLocation()
				.equals(getStartPoint()) ? 1 : 0))))
		{
			Movement.setDestination(getStartPoint());

			return constants[3] != 0;
		}

		if ((isZero(localPlayer.getWorldLocation().equals(getStartPoint()) ? 1
				: 0)))
		{
			Movement.setDestination(getOffsetPointI());
			return constants[3] != 0;
		}

		return constants[0] != 0;
	}

	private boolean chooseDestination()
	{
		List<WorldPoint> points = new ArrayList<>();
		int phase = this.tracker.getAttackPhase();

		if ((isEqual(phase, constants[1])))
		{
			points = getPlayerPoints();
		}

		if ((isEqual(phase, constants[4])))
		{
			Movement.setDestination(getStartPoint());
			return constants[3] != 0;
		}


		if ((isEqual(phase, constants[3])))
		{
			if ((isNotEqual(this.tracker.getStepCounter(), constants[2]))
					&& !(isEqual(this.tracker.getStepCounter(), constants[4])))
			{
				Movement.setDestination(getStartPoint());
				return constants[3] != 0;
			}

			Movement.setDestination(getOffsetPointF());

			return constants[3] != 0;
		}

		if ((isEqual(phase, constants[2])))
		{
			String targetName = this.tracker.getTargetName();

			if ((isNonZero(targetName.equals(strings[3]) ? 1 : 0)))
			{
				Movement.setDestination(getStartPoint());
				return constants[3] != 0;
			}
			else
			{
				points = getActiveAreaB().toWorldPointList();
			}
		}


		String statusText = this.getStatusText(constants[3] != 0);

		if ((isNonZero(this.isInArea() ? 1 : 0)) && ((isNonZero(statusText.equals(strings[4])
				? 1
				: 0))))
		{
			// In the area with a matching status: attack
			return this.interactWithNearestNpc();
		}

		if ((isZero(points.size())))
		{
			points = this.getPlayerPoints();
		}

		if ((isZero(points.contains(localPlayer.getWorldLocation()) ? 1 : 0)))
		{

			// Walk to the nearest walkable point of the list
			Movement.setDestination(points.stream().filter(Reachable::isWalkable)
					.min(Comparator.comparingDouble(x -> x
							.distanceTo2DHypotenuse
									(localPlayer.getWorldLocation())))
					.orElse(null));

			return constants[3] != 0;
		}

		return constants[3] != 0;

	}

	public void fixAttackStyle()
	{
		if ((isNonZero(getEquipmentSetup().isFullyEquipped() ? 1 : 0))
				&& (isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST)))
		{
			int[] ids = new int[constants[4]];
			ids[constants[0]] = 22978;
			ids[constants[3]] = 11889;

			if ((isNonZero(Equipment.contains(ids) ? 1 : 0)))
			{
				// These weapons use the first attack style
				Combat.setAttackStyle(Combat.AttackStyle.FIRST);
			}

		}
	}

	private static void initConstants()
	{
		constants = new int[8];
		constants[0] = 0;
		constants[1] = 4;
		constants[2] = 3;
		constants[3] = 1;
		constants[4] = 2;
		constants[5] = 22978;
		constants[6] = 11889;
		constants[7] = 5;
	}

	private static void initStrings()
	{
		strings = new String[constants[7]];
		strings[constants[0]] = decryptXor("", "");
		strings[constants[3]] = decryptCipher("", "");
		strings[constants[4]] = decryptXor("", "");
		strings[constants[2]] = decryptXor("", "");
		strings[constants[1]] = decryptXor("", "");
	}

	private static String decryptCipher(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded
					.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	// Decodes Base64, then XORs each char with the repeating key
	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		char[] charArray = encoded.toCharArray();
		int length = charArray.length;
		int i = constants[0];
		while (isLessThan(i, length))
		{
			char c = charArray[i];
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

			keyIndex++;
			i++;
		}
		return String.valueOf(sb);
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		Prayer defensePrayer = this.tracker.getPrayer();
		if ((isNull(defensePrayer)))
		{
			defensePrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensives = Prayers.getOffensive();

		prayers.add(defensePrayer);
		prayers.addAll(offensives);

		return prayers;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return this.plugin.getOlmLeftHandSetup();
	}

	private static boolean isNotSame(Object o, Object o2)
	{
		return o != o2;
	}

	private static boolean isEqual(int n, int n2)
	{
		return n == n2;
	}

	private static boolean isNotEqual(int n, int n2)
	{
		return n != n2;
	}

	private static boolean isLessThan(int n, int n2)
	{
		return n < n2;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	private static boolean isZero(int n)
	{
		return n == 0;
	}
}
