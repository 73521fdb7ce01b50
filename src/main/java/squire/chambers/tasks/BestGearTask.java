/*
 * Picks, for each equipment slot, the best item the player holds among everything in the inventory
 * and currently worn, using item stats from the client's ItemManager. The three getBest*Gear
 * methods share one pattern: merge inventory and equipment ids into a set without duplicates, skip
 * items with no stats or that cannot be equipped, and keep per slot the item that wins a two-step
 * comparison. Static constants are built before the item name prefixes, because
 * initItemNamePrefixes reads constants; the two countInventoryByName methods then count inventory
 * items whose names start with one of those prefixes.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(
		name = "Test Task",
		priority = Integer.MAX_VALUE,
		blocking = true
)
public class BestGearTask extends Task
{
	/**
	 * Holds constants[3] (2) entries, filled once in the static block and read by the two
	 * inventory-count methods.
	 */
	private static String[] itemNamePrefixes;
	private final NPCManager npcManager;
	private final SquireChambersConfig config;
    /**
     * Computed once by initConstants: index 0 is 0, index 1 is 14, index 2 is 1, index 3 is 2 and
     * index 4 is 8.
     */
    private static int[] constants;
    static { initConstants(); initItemNamePrefixes(); }
    private final SquireChambersPlugin plugin;
	
	/**
	 * Returns constants[1] (14) item ids indexed by equipment slot, where 0 means nothing was
	 * found for that slot. A candidate replaces the current pick when its strength bonus is
	 * higher; otherwise, even when its strength is lower, it still replaces it when its highest
	 * stab, slash or crush attack is higher. Because ids come from a HashSet, which of two equal
	 * items wins depends on set iteration order.
	 */
	public int[] getBestMeleeGear()
    {
        
        ItemManager itemManager = Static.getItemManager();
		int[] gear = new int[BestGearTask.constants[1]];
		
		// Merging removes duplicates, so an item that is both worn and carried is checked once.
		int[] ids = mergeItemIds(Inventory.getAll().stream().mapToInt(Item::getId).toArray(), Equipment.getAll().stream().mapToInt(Item::getId).toArray());
		
		
		for (int i = constants[0], length = ids.length; isLessThan(i, length); ++i)
		{
			int itemId = ids[i];
			// The second argument is false; a null result means no stats are known, and the item
			// is skipped.
			ItemStats itemStats = itemManager.getItemStats(itemId, constants[0] != 0);
			
			if (isNotNull(itemStats))
			{
				if (isZero(itemStats.isEquipable() ? 1 : 0))
				{
					
					continue;
				}
				
				int slot = itemStats.getEquipment().getSlot();
				// A zero in the slot means it is still empty, so the first equipable item found
				// for a slot is taken without comparison.
				if (isZero(gear[slot]))
					gear[slot] = itemId;
				else
				{
					ItemStats currentStats = itemManager.getItemStats(gear[slot], constants[0] != 0);
					// Example: the kept helm has strength 0 and crush 10, the candidate has
					// strength 0 and crush 12; the strength test fails, the attack test 10 < 12
					// passes, so the candidate is kept.
					if (isLessThan(currentStats.getEquipment().getStr(), itemStats.getEquipment().getStr()))
						gear[slot] = itemId;
					else if (isLessThan(bestMeleeAttack(currentStats.getEquipment()), bestMeleeAttack(itemStats.getEquipment())))
						gear[slot] = itemId;
				}
			}
		}
		return gear;
	}
	
	/**
	 * The returned ids follow the HashSet's iteration order, not the order of either input array.
	 */
	public int[] mergeItemIds(int[] a, int[] b)
	{
		Set<Integer> ids = new HashSet<>();
		ids.addAll(toIntegerList(a));
		ids.addAll(toIntegerList(b));
		return ids.stream().mapToInt(Integer::intValue).toArray();
	}
	
	/**
	 * Guice supplies the plugin, config and NPC manager; the gear methods read none of them and
	 * use static client access instead.
	 */
	@Inject
    public BestGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, NPCManager npcManager)
	{
        this.plugin = plugin;
        this.config = config;
		this.npcManager = npcManager;
	}
	
	/**
	 * Same selection as getBestMeleeGear but ranked by magic damage bonus first and magic attack
	 * bonus second; a candidate with lower magic damage still wins if its magic attack is higher.
	 */
	public int[] getBestMagicGear()
    {
        
        ItemManager itemManager = Static.getItemManager();
		int[] gear = new int[BestGearTask.constants[1]];
		
		int[] ids = mergeItemIds(Inventory.getAll().stream().mapToInt(Item::getId).toArray(), Equipment.getAll().stream().mapToInt(Item::getId).toArray());
		
		
		for (int i = constants[0], length = ids.length; isLessThan(i, length); ++i)
		{
			int itemId = ids[i];
			ItemStats itemStats = itemManager.getItemStats(itemId, constants[0] != 0);
			
			if (isNotNull(itemStats))
			{
				if (isZero(itemStats.isEquipable() ? 1 : 0))
				{
					
					continue;
				}
				
				int slot = itemStats.getEquipment().getSlot();
				if (isZero(gear[slot]))
					gear[slot] = itemId;
				else
				{
					ItemStats currentStats = itemManager.getItemStats(gear[slot], constants[0] != 0);
					if (isLessThan(currentStats.getEquipment().getMdmg(), itemStats.getEquipment().getMdmg()))
						gear[slot] = itemId;
					else if (isLessThan(currentStats.getEquipment().getAmagic(), itemStats.getEquipment().getAmagic()))
						gear[slot] = itemId;
				}
			}
		}
		return gear;
	}
	
	/**
	 * Base64-decodes the input as UTF-8, then XORs each character with the key character at
	 * position j modulo the key length, so the key repeats across longer input.
	 */
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int j = constants[0];
		for (char c : encoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[j % keyChars.length]));
			j++;
		}
		return String.valueOf(sb);
	}
	
	/**
	 * Counts inventory items whose name starts with the prefix at index 0.
	 */
	protected int countInventoryByName()
	{
		return Inventory.getCount(i -> i.getName().startsWith(itemNamePrefixes[constants[0]]));
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}
	
	/**
	 * Always returns false, since constants[0] is 0.
	 */
	@Override
	public boolean run()
	{
		return constants[0] != 0;
	}

	/**
	 * Slot constants[0] (0) comes from desDecrypt and slot constants[2] (1) from xorDecode.
	 */
	private static void initItemNamePrefixes() { itemNamePrefixes = new String[constants[3]]; itemNamePrefixes[constants[0]] = desDecrypt("", ""); itemNamePrefixes[constants[2]] = xorDecode("", ""); }
	
	/**
	 * Identical selection to getBestMeleeGear: strength bonus first, then the best of stab, slash
	 * and crush attack.
	 */
	public int[] getBestStrengthGear()
    {
        
        ItemManager itemManager = Static.getItemManager();
		int[] gear = new int[BestGearTask.constants[1]];
		
		int[] ids = mergeItemIds(Inventory.getAll().stream().mapToInt(Item::getId).toArray(), Equipment.getAll().stream().mapToInt(Item::getId).toArray());
		
		
		for (int i = constants[0], length = ids.length; isLessThan(i, length); ++i)
		{
			int itemId = ids[i];
			ItemStats itemStats = itemManager.getItemStats(itemId, constants[0] != 0);
			
			if (isNotNull(itemStats))
			{
				if (isZero(itemStats.isEquipable() ? 1 : 0))
				{
					
					continue;
				}
				
				int slot = itemStats.getEquipment().getSlot();
				if (isZero(gear[slot]))
					gear[slot] = itemId;
				else
				{
					ItemStats currentStats = itemManager.getItemStats(gear[slot], constants[0] != 0);
					if (isLessThan(currentStats.getEquipment().getStr(), itemStats.getEquipment().getStr()))
						gear[slot] = itemId;
					else if (isLessThan(bestMeleeAttack(currentStats.getEquipment()), bestMeleeAttack(itemStats.getEquipment())))
						gear[slot] = itemId;
				}
			}
		}
		return gear;
	}

	/**
	 * Takes the largest of the three melee attack bonuses, so an item strong in only one style
	 * still ranks high.
	 */
	private static int bestMeleeAttack(ItemEquipmentStats stats) {
		return Math.max(stats.getAstab(), Math.max(stats.getAslash(), stats.getAcrush()));
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}
	
	/**
	 * Counts by the prefix at index constants[2] (1).
	 */
	protected int countInventoryByNameAlt()
	{
		return Inventory.getCount(i -> i.getName().startsWith(itemNamePrefixes[constants[2]]));
	}

	private static void initConstants() { constants = new int[5]; constants[0] = (0x4b ^ 0x70) & ~(0x6b ^ 0x50); constants[1] = 144 + 88 - 62 + 15 ^ 158 + 91 - 235 + 169; constants[2] = " ".length(); constants[3] = "  ".length(); constants[4] = 0x70 ^ 0x78; }
	
	/**
	 * Returns the loadout selected in config, which must already be injected.
	 */
	protected BankLoadout getBankLoadout()
	{
		return config.bankLoadout().selected(BankLoadout.class);
	}
	
	/**
	 * Hashes the key with the MessageDigest algorithm named in the call, keeps the first
	 * constants[4] (8) bytes as a DES key, and decrypts the Base64-decoded text with the
	 * provider's default DES mode. Any exception is printed and yields null, so callers can
	 * receive null.
	 */
	private static String desDecrypt(String text, String key)
	{
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Runs getBestStrengthGear, discards its result and returns a zero-length array, since
	 * constants[0] is 0.
	 */
	public int[] getEmptySelection()
	{
		getBestStrengthGear();
		return new int[constants[0]];
	}

	private static boolean isZero(int value) {
		return value == 0;
	}
	
	/**
	 * Boxes each element in order, starting at index constants[0] (0).
	 */
	private List<Integer> toIntegerList(int[] array)
	{
        
        final List<Integer> result = new ArrayList<Integer>();
        
        int length = array.length;
        
        int i = constants[0];
        
        while (isLessThan(i, length))
        {
            
            result.add(array[i]);
            
            ++i;
            
        }
        
        return result;
        
    }
}
