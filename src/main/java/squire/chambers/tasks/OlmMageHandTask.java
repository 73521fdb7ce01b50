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
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Mage Hand", priority = 20000)
public class OlmMageHandTask extends SquireChambersTask
{
	private boolean routeDirty = false;
	
	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return plugin.getOlmRightHandSetup();
	}

	@Inject
	protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}
	
	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		Prayer defensePrayer = tracker.getPrayer();

		if (defensePrayer == null) {
			defensePrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensive = Prayers.getOffensive();

		prayers.add(defensePrayer);
		prayers.addAll(offensive);

		return prayers;
	}
	
	@Override
	public boolean doAction()
	{
		if (!isPlayerNorthOfObject()) {
			return false;
		}

		if (!shouldSwitchAttack()) {
			return false;
		}

		equipSetup();
		ensureFirstAttackStyle();

		if (tracker.getMageHandHealth() == 0) {
			interactWithNamedNpc();
			return true;
		}

		System.out.println("Turn: "
				+ isInArea()
				+ " | "
				+ tracker.getLastHandState()
				+ " | direction: "
				+ tracker.getPlayerSide()
		);

		List<WorldPoint> safespots;

		if (isInArea()) {
			System.out.println(decryptBlowfish("", ""));

			String statusText = getStatusText(false);

			if (
					!statusText.equals(decryptBlowfish("", ""))
							|| (tracker.isHandActive() && tracker.getMageHandHealth() < getMageThreshold())
			) {
				return interactWithNamedNpc();
			}

			safespots = getPointsForLabel(statusText);
		} else {
			safespots = getPlayerPoints();
		}

		if (!safespots.contains(localPlayer.getWorldLocation())) {
			// Closest walkable spot that is not a danger tile
			WorldPoint safespot = safespots
					.stream()
					.filter(i -> Reachable.isWalkable(i) && !tracker.getObjectLocations().contains(i))
					.min(Comparator.comparingDouble(ii -> ii.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
					.orElse(null);

			if (Movement.getDestination() != null
					&& Movement.getDestination().equals(safespot)) {
				return false;
			}

			Movement.setDestination(safespot);

			return true;
		}

		return false;
	}
	
	public void ensureFirstAttackStyle() {
		if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST) {
		    Combat.setAttackStyle(Combat.AttackStyle.FIRST);
		}
	}
	
	private static String decryptBlowfish(String encryptedBase64, String key) {
	    try {
	        MessageDigest sha = MessageDigest.getInstance("");
	        byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
	        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "Blowfish");
	        Cipher cipher = Cipher.getInstance("Blowfish");
	        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
	        
	        byte[] encryptedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
	        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
	        return new String(decryptedBytes, StandardCharsets.UTF_8);
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
}
