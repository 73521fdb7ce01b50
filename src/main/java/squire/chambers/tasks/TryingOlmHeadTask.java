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
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Trying Olm HEAD",
        priority = 21000,
        blocking = true
)
public class TryingOlmHeadTask extends SquireChambersTask {

	// Status texts for which the tiles are looked up by label
	private static final String STATUS_TEXT = decryptString("", "");
	private static final String ALTERNATE_STATUS_TEXT = decryptString("", "");
	private static final String TARGET_NPC_NAME = decryptString("", "");
	private static final String TARGET_NPC_ACTION = decryptString("", "");

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return EquipmentLoader.buildOlmHeadSet();
	}

	@Override
	public boolean doAction() {
		if (!isPlayerNorthOfObject()) {
			if (Prayers.anyActive()) {
				Prayers.disableAll();
				return true;
			} else {
				return false;
			}
		}

		if (!tracker.isHeadPhase()) {
			return false;
		}

		if (shouldDefend() || shouldSwitchAttack()) {
			return false;
		}

		equipSetup();

		NPC prime = NPCs.getNearest((npc) -> npc.getName().equals(TARGET_NPC_NAME) && npc.hasAction(TARGET_NPC_ACTION));

		if (prime == null) {
			return false;
		}

		List<WorldPoint> safespots = getPlayerPoints();
		System.out.println(isInArea() + "" + tracker.getAttackPhase() + "" + tracker.getStepCounter());

		if (isInArea()) {
			String status = getStatusText(false);
			if (status.equals(STATUS_TEXT) || status.equals(ALTERNATE_STATUS_TEXT)) {
				safespots = getPointsForLabel(status);
			}
		}

		List<WorldPoint> scarabs = new ArrayList<>();
		for (GraphicsObject obj : client.getGraphicsObjects()) {
			if (obj.getId() == 0x5A7) {
				scarabs.addAll(WorldPoint.fromLocal(client, obj.getLocation()).createWorldArea(1).toWorldPointList());
			}
		}

		if (!safespots.contains(localPlayer.getWorldLocation())) {
			WorldPoint safePoint = safespots.stream()
					.filter((p) -> Reachable.isWalkable(p) && !tracker.getObjectLocations().contains(p) && !scarabs.contains(p))
					.min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
					.orElse(null);

			if (Movement.getDestination() != null && Movement.getDestination().equals(safePoint)) {
				WorldPoint newSafePoint = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
						.filter((p) -> Reachable.isWalkable(p) && !tracker.getObjectLocations().contains(p) && !scarabs.contains(p))
						.min(Comparator.comparingDouble((WorldPoint p) -> p.distanceTo2DHypotenuse(safePoint))
								.thenComparingDouble((p) -> prime.getWorldArea().distanceTo(p)))
						.orElse(null);

				if (newSafePoint != null && !newSafePoint.equals(safePoint)) {
					Movement.setDestination(newSafePoint);
					return true;
				} else {
					return false;
				}
			} else {
				Movement.setDestination(safePoint);
				return true;
			}
		}

		talkToNearestNpc();

		return true;
	}

	@Inject
	protected TryingOlmHeadTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		Prayer defensePrayer = tracker.getPrayer();

		if (defensePrayer == null) {
			defensePrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensives = Prayers.getOffensive();

		prayers.add(defensePrayer);
		prayers.addAll(offensives);

		return prayers;
	}

	// Decodes an obfuscated string: Base64, then DES with a key cut from the digest of the password
	private static String decryptString(String data, String password) {
		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
