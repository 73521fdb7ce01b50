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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Loot Chest", priority = 50000, blocking = true)
public class LootChestTask extends SquireChambersTask
{
	@Inject
	protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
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
	public boolean run()
	{
		if (config.pause() || plugin.isLootAttempted() || !client.isInInstancedRegion()) return false;

		localPlayer = Players.getLocal();

		return localPlayer != null && ProgressVarbits.getProgressState() == ChamberProgress.GET_OUT && localPlayer.getPlane() == 0 && doAction();
	}

	@Override
	public boolean doAction() 
	{
	    if (isChestWidgetVisible()) return tryClickLootWidgets();
	    if (Prayers.anyActive()) Prayers.disableAll();
	    return interactWithChestLocation() || tryInteractWithFallbackObject();
	}
	
	private boolean isChestWidgetVisible() 
	{
	    Widget widget = Widgets.get(539, 1, 11);
	    return widget != null && widget.isVisible();
	}
	
	private boolean tryClickLootWidgets() {
	    Widget widget_A = Widgets.get(539, 5, 0);  
	    Widget widget_B = Widgets.get(539, 5, 1);  
	    Widget widget_C = Widgets.get(539, 5, 2);  
	    boolean result = false;
	    	
	    if (widget_A != null && widget_A.hasAction(xorDecode("", "")) != false) {
	        widget_A.interact(decryptDes("", ""));
	        result = true;
	    } else if (widget_C != null && widget_C.hasAction(decryptDes("", "")) != false) {
	        widget_C.interact(decryptKeyedBase64("", ""));
	        result = true;
	    } else if (widget_B != null && widget_B.hasAction(decryptDes("", "")) != false) {
	        widget_B.interact(decryptKeyedBase64("", ""));
	        result = true;
	    }
	    
	    // Nothing left to click
	    if (!result) {
	        plugin.setLootAttempted(true);
	    }
	    return result;
	}

	private boolean interactWithChestLocation() 
	{
	    TileObject chest = findNearestObject();
	    boolean interacted = false;
	    
	    if (chest != null && Integer.compare(chest.getWorldY(), this.localPlayer.getWorldY()) >= 0) {
	        chest.interact(decryptDes("", ""));
	        interacted = true;
	    }
	    
	    return interacted;
	}
	
	private boolean tryInteractWithFallbackObject() 
	{
	    TileObject fallbackObject = null;
	    boolean result = false;
	    
	    try {
	        fallbackObject = TileObjects.getNearest((object) -> {
	            return object.getName().equals(xorDecode("", "")) && object.hasAction(xorDecode("", "")) != false;
	        });
	    } finally {
	        if (fallbackObject == null) {
	            result = false;
	        } else {
	            fallbackObject.interact(xorDecode("", ""));
	            result = true;
	        }
	    }
	    
	    return result;
	}
	
	private static String decryptDes(String data, String key) {
		    try {
		        MessageDigest md = MessageDigest.getInstance("");
		        byte[] digestOfKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
		        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digestOfKey, 8), "DES");
		        Cipher cipher = Cipher.getInstance("DES");
		        cipher.init(Cipher.DECRYPT_MODE, keySpec);

		        byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
		        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
		        return new String(decryptedBytes, StandardCharsets.UTF_8);
		    } catch (Exception ex) {
		        ex.printStackTrace();
		        return null;
		    }
		}
	
	private static String xorDecode(String encoded, String key) {
	    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	    StringBuilder decoded = new StringBuilder();
	    char[] keyChars = key.toCharArray();
	    int keyIndex = 0;
	    char[] encodedChars = encoded.toCharArray();
	    int encodedLength = encodedChars.length;
	    
	    for (int i = 0; i < encodedLength; i++) {
	        char encodedChar = encodedChars[i];
	        char keyChar = keyChars[keyIndex % keyChars.length];
	        decoded.append((char) (encodedChar ^ keyChar));
	        keyIndex++;
	    }
	    
	    return String.valueOf(decoded);
	}
	
	private static String decryptKeyedBase64(String encryptedData, String key) {
	    try {
	        MessageDigest sha = MessageDigest.getInstance("");
	        byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
	        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
	        Cipher cipher = Cipher.getInstance("");
	        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

	        byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
	        byte[] decryptedBytes = cipher.doFinal(decodedBytes);

	        return new String(decryptedBytes, StandardCharsets.UTF_8);
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
}
