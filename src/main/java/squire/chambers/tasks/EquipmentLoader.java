/*
 * Picks combat gear from what the player is wearing and carrying, for each boss target, and
 * returns it as arrays of item ids indexed by equipment slot. Weapon finders take the equippable
 * weapons from the inventory plus the wielded one and narrow them by combat style through
 * WeaponMap. They then either take the first item whose name holds a fragment from stringPool, or
 * score each weapon with CombatFormulas against the boss's defence stats. The three set builders
 * start from the worn items and upgrade each slot from the merged inventory and equipment ids by
 * one or two stats. getSetForTarget and the buildOlm methods pair a finder with a builder and put
 * the weapon in through applyItemToSet.
 */
package squire.chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class EquipmentLoader
{
    /**
     * Table of small ints used in place of literal indexes, sizes and flags; by position it holds
     * 0, 14, 1, 4, 3, 5, 2, 6, 7, 8, 9, 10, 11, 12, 13, so intPool[1] is 14 and intPool[2] is 1.
     */
    private static int[] intPool;
    /**
     * Thirteen name fragments, filled once by initStringPool and read by the weapon filters, which
     * test item names with contains against one entry each.
     */
    private static String[] stringPool;

    static {
        // Order matters: initStringPool sizes and indexes its array through intPool, so intPool
        // has to be filled first.
        initIntPool();
        initStringPool();
    }

    /**
     * Thin comparison helpers; callers turn booleans into 1 or 0 with a ternary before passing
     * them to isNonZero or isZero.
     */
    private static boolean isNonZero(int i1)
    {
        return i1 != 0;
    }

    private static boolean isZero(int i1)
    {
        return i1 == 0;
    }

    private static boolean isLessThan(int i1, int i2)
    {
        return i1 < i2;
    }

    private static boolean isEqual(int i1, int i2)
    {
        return i1 == i2;
    }

    private static boolean isPositive(int i1)
    {
        return i1 > 0;
    }

    private static boolean isNotEqual(int i1, int i2)
    {
        return i1 != i2;
    }

    private static boolean isNull(Object o1)
    {
        return o1 == null;
    }

    private static boolean isNotNull(Object o1)
    {
        return o1 != null;
    }

    private static boolean isSame(Object o1, Object o2)
    {
        return o1 == o2;
    }

    private static boolean isNotSame(Object o1, Object o2)
    {
        return o1 != o2;
    }

    private static void initIntPool()
    {
        intPool = new int[] {0, 14, 1, 4, 3, 5, 2, 6, 7, 8, 9, 10, 11, 12, 13};
    }

    /**
     * Base64-decodes src, reads the bytes as UTF-8 text, then XORs each char with the key's chars
     * in a repeating cycle.
     */
    private static String decodeXorString(String src,
            String key)
    {
        src = new String(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyLen = keyChars.length;
        // The key index starts at intPool[0], which is 0, and wraps by modulo, so with a
        // three-char key the fourth char of src uses key char 0 again.
        int keyIndex = intPool[0];

        for (char ch : src.toCharArray()) {
            sb.append((char) (ch ^ keyChars[keyIndex % keyLen]));
            ++keyIndex;
        }

        return String.valueOf(sb);
    }

    /**
     * Hashes secret with MessageDigest, uses the whole digest as the key bytes, then
     * Base64-decodes the input, decrypts it and reads the result as UTF-8. Any exception is
     * printed and turned into a null return, so callers see null rather than an exception.
     */
    private static String decryptKeyedString(String encryptedBase64,
            String secret)
    {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            // intPool[6] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intPool[6], secretKey);

            byte[] decoded = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decoded);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same path as decryptKeyedString but with a DES cipher; on any exception it prints the trace
     * and returns null.
     */
    private static String decryptDesString(String encryptedBase64,
            String secret)
    {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));

            // DES takes an 8-byte key and intPool[9] is 8, so only the first 8 bytes of the digest
            // are kept.
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(keyBytes, intPool[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intPool[6], desKey);

            byte[] encodedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            byte[] cipherBytes = cipher.doFinal(encodedBytes);

            return new String(cipherBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringPool()
    {
        // intPool[14] is 13. The index expressions below resolve to slots 0 through 12, each
        // written once, and an entry stays null when its decoder failed.
        stringPool = new String[intPool[14]];
        stringPool[intPool[0]] = EquipmentLoader.decryptKeyedString("", "");
        stringPool[intPool[2]] = EquipmentLoader.decryptDesString("", "");
        stringPool[intPool[6]] = EquipmentLoader.decryptDesString("", "");
        stringPool[intPool[4]] = EquipmentLoader.decryptKeyedString("", "");
        stringPool[intPool[3]] = EquipmentLoader.decryptKeyedString("", "");
        stringPool[intPool[5]] = EquipmentLoader.decodeXorString("", "");
        stringPool[intPool[7]] = EquipmentLoader.decodeXorString("", "");
        stringPool[intPool[8]] = EquipmentLoader.decryptDesString("", "");
        stringPool[intPool[9]] = EquipmentLoader.decryptKeyedString("", "");
        stringPool[intPool[10]] = EquipmentLoader.decryptDesString("", "");
        stringPool[intPool[11]] = EquipmentLoader.decodeXorString("", "");
        stringPool[intPool[12]] = EquipmentLoader.decryptDesString("", "");
        stringPool[intPool[13]] = EquipmentLoader.decryptDesString("", "");
    }

    public static List<Item> findWeaponsForStyle(WeaponStyle style,
            Boss boss)
    {
        int bestScore = intPool[0];
        int currentScore = intPool[0];
        ItemManager itemManager = Static.getItemManager();
        List<Item> weapons = EquipmentLoader.getWeaponsByStyle(style);
        Iterator<Item> iterator = weapons.iterator();

        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Item weapon = iterator.next();

            ItemEquipmentStats stats = itemManager.getItemStats(weapon.getId(), intPool[0] != 0).getEquipment();

            if (isSame(style, WeaponStyle.MELEE)) {
            }
        }

        return null;
    }

    /**
     * Three-way compare: 1 if d is larger, 0 if equal, -1 otherwise, which includes either side
     * being NaN. The finders replace their best only on 1, so a score of 2.5 beats a best of 0.0,
     * a tie keeps the earlier weapon, and a weapon scoring 0.0 never becomes best.
     */
    private static int compareScores(double d,
            double d1)
    {
        return d > d1 ? 1 : d == d1 ? 0 : -1;
    }

    /**
     * Wraps an id array in an EquipmentSetup and returns null for a null array. The states and
     * options arrays always have intPool[1] (14) entries whatever ids.length is, and options stays
     * all null.
     */
    public static EquipmentSetup toEquipmentSetup(int[] ids)
    {
        if (isNull(ids))
            return null;
        int len = ids.length;
        String[] options = new String[intPool[1]];
        int[] states = new int[intPool[1]];
        int idx = intPool[0];
        // State is 1 (intPool[2]) where the id is nonzero and 0 where it is 0, so ids {0, 1234}
        // give states starting {0, 1}.
        while (isLessThan(idx, len)) {
            if (isZero(ids[idx]))
                states[idx] = intPool[0];
            else
                states[idx] = intPool[2];
            ++idx;
        }
        return new EquipmentSetup(ids, states, options);
    }

    /** The worn items, one id per equipment index (0 = none). */
    public static EquipmentSetup getEquippedItems()
    {
        int[] ids = new int[intPool[1]];
        // Each EquipmentInventorySlot writes its own getSlotIdx() position; any position that no
        // slot maps to keeps the default 0.
        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
            Item item = Equipment.fromSlot(slot);
            ids[slot.getSlotIdx()] = item != null ? item.getId() : 0;
        }
        return toEquipmentSetup(ids);
    }

    public static int[] buildEmptySet()
    {
        EquipmentLoader.buildRangedSet();
        // intPool[0] is 0, so the returned array has no entries.
        return new int[intPool[0]];
    }

    /**
     * Picks a ranged weapon for Boss.OLM_HEAD, scoring ranged strength, ranged attack and speed
     * against the head's defence level and ranged defence. The strictly highest positive score
     * wins, and null comes back when nothing scores above 0.
     */
    public static Item findBestOlmHeadRanged()
    {
        double bestScore = 0.0;
        Item bestWep = null;
        Boss boss = Boss.OLM_HEAD;
        List<Item> weapons = EquipmentLoader.getWeaponsByStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        Iterator<Item> iterator = weapons.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Item weapon = iterator.next();
            // Weapons whose lowercased name contains stringPool[2] (intPool[6] is 2) are passed
            // over before anything else is done for them.
            if (isNonZero(weapon.getName().toLowerCase().contains(EquipmentLoader.stringPool[intPool[6]]) ? 1 : 0))
                continue;
            // This filter reads every weapon candidate, not the loop's weapon. It keeps names
            // holding stringPool[3] or stringPool[4], and the first match is returned before any
            // scoring once the loop reaches a weapon that is not passed over.
            List<Item> candidates = EquipmentLoader.getWeaponCandidates().stream().filter(item -> {
                int n;
                if (isZero(item.getName().toLowerCase().contains(stringPool[intPool[4]]) ? 1 : 0)
                        && !isNonZero(item.getName().toLowerCase().contains(stringPool[intPool[3]]) ? 1 : 0))
                    n = intPool[0];
                else {
                    n = intPool[2];
                }
                // n is intPool[2] (1) to keep the item and intPool[0] (0) to drop it; the other
                // filters in the class use the same idiom.
                return (n & 1) != 0;
            }).collect(Collectors.toList());
            if (isNonZero(candidates.size()))
                return candidates.get(intPool[0]);
            // The second getItemStats argument is false, since intPool[0] is 0.
            ItemEquipmentStats stats = itemManager.getItemStats(weapon.getId(), intPool[0] != 0).getEquipment();
            double score = CombatFormulas.calculateDamagePerSecond(stats.getRstr(), 1.0, stats.getArange(), 1.0, boss.getStats()
                    .getDefenceLevel(), boss.getStats().getRangeDef(), stats.getAspeed());
            if (!isPositive(EquipmentLoader.compareScores(score, bestScore)))
                continue;
            bestScore = score;
            bestWep = weapon;
        }
        return bestWep;
    }

    /**
     * Scores melee weapons against the boss with strength, stab attack and speed versus stab
     * defence. It skips any weapon whose lowercased name contains stringPool[1] (intPool[2] is 1),
     * keeps the strictly highest positive score, and returns null if none is above 0.
     */
    public static Item findBestStabWeapon(Boss boss)
    {
        double bestScore = 0.0;
        Item bestWep = null;
        List<Item> weapons = EquipmentLoader.getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        Iterator<Item> iterator = weapons.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Item weapon = iterator.next();
            if (isNotNull(weapon)
                    && isNonZero(weapon.getName().toLowerCase().contains(EquipmentLoader.stringPool[intPool[2]]) ? 1 : 0))
                continue;
            ItemEquipmentStats stats = itemManager.getItemStats(weapon.getId(), intPool[0] != 0).getEquipment();
            double score = CombatFormulas.calculateDamagePerSecond(stats.getStr(), 1.0, stats.getAstab(), 1.0, boss.getStats().getDefenceLevel(),
                    boss.getStats().getStabDef(), stats.getAspeed());
            if (!isPositive(EquipmentLoader.compareScores(score, bestScore)))
                continue;
            bestScore = score;
            bestWep = weapon;
        }
        return bestWep;
    }

    /**
     * Returns the first weapon candidate, in getWeaponCandidates order, whose lowercased name
     * contains stringPool[12] (intPool[13] is 12), or null.
     */
    public static Item findNamedWeapon()
    {
        Static.getItemManager();
        return EquipmentLoader.getWeaponCandidates().stream().filter(item -> item.getName().toLowerCase().contains(stringPool[intPool[13]]))
                .findFirst().orElse(null);
    }

    /**
     * Scores melee weapons with strength, crush attack and speed against the boss's crush defence
     * and keeps the strictly highest positive score.
     */
    public static Item findBestCrushWeapon(Boss boss)
    {
        double bestScore = 0.0;
        Item bestWep = null;
        List<Item> weapons = EquipmentLoader.getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        Iterator<Item> iterator = weapons.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Item weapon = iterator.next();
            // Against Tekton, the first weapon whose name contains stringPool[0] is returned at
            // once, even if an earlier weapon already scored higher; this test is case-sensitive,
            // unlike the other name checks.
            if (isSame(boss, Boss.TEKTON)
                    && isNonZero(weapon.getName().contains(EquipmentLoader.stringPool[intPool[0]]) ? 1 : 0))
                return weapon;
            ItemEquipmentStats stats = itemManager.getItemStats(weapon.getId(), intPool[0] != 0).getEquipment();
            double score = CombatFormulas.calculateDamagePerSecond(stats.getStr(), 1.0, stats.getAcrush(), 1.0, boss.getStats().getDefenceLevel(),
                    boss.getStats().getCrushDef(), stats.getAspeed());
            if (!isPositive(EquipmentLoader.compareScores(score, bestScore)))
                continue;
            bestScore = score;
            bestWep = weapon;
        }
        return bestWep;
    }

    /**
     * Same flow as findBestOlmHeadRanged for any boss and without the name exclusion. A candidate
     * whose name holds stringPool[8] or stringPool[9] (intPool[9] is 8, intPool[10] is 9) wins
     * outright once the list has a ranged weapon. Otherwise the best score against the boss's
     * ranged defence is kept. With no ranged weapons the loop never runs and null comes back.
     */
    public static Item findBestRangedWeapon(Boss boss)
    {
        List<Item> weapons = EquipmentLoader.getWeaponsByStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        double bestScore = 0.0;
        Item bestWep = null;
        Iterator<Item> iterator = weapons.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Item weapon = iterator.next();
            List<Item> candidates = EquipmentLoader.getWeaponCandidates().stream().filter(item -> {
                int n;
                if (isZero(item.getName().toLowerCase().contains(stringPool[intPool[9]]) ? 1 : 0)
                        && !isNonZero(item.getName().toLowerCase().contains(stringPool[intPool[10]]) ? 1 : 0))
                    n = intPool[0];
                else {
                    n = intPool[2];
                }
                return (n & 1) != 0;
            }).collect(Collectors.toList());
            if (isNonZero(candidates.size()))
                return candidates.get(intPool[0]);
            ItemEquipmentStats stats = itemManager.getItemStats(weapon.getId(), intPool[0] != 0).getEquipment();
            double score = CombatFormulas.calculateDamagePerSecond(stats.getRstr(), 1.0, stats.getArange(), 1.0, boss.getStats().getDefenceLevel(),
                    boss.getStats().getRangeDef(), stats.getAspeed());
            if (!isPositive(EquipmentLoader.compareScores(score, bestScore)))
                continue;
            bestScore = score;
            bestWep = weapon;
        }
        return bestWep;
    }

    /**
     * Union of both arrays with duplicates removed by a HashSet, so {1, 2} and {2, 3} give the
     * three ids 1, 2 and 3. The order follows HashSet iteration, not input order, and both arrays
     * must be non-null.
     */
    public static int[] mergeIds(int[] arr1, int[] arr2)
    {
        Set<Integer> mergedSet = new HashSet<>();
        mergedSet.addAll(EquipmentLoader.toIntegerList(arr1));
        mergedSet.addAll(EquipmentLoader.toIntegerList(arr2));
        return mergedSet.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Gathers weapons the player could wield: inventory items whose ItemStats report the weapon
     * slot index, dropping items without stats or equipment stats. The wielded weapon, when there
     * is one, is appended last. Every finder draws from this list, so its order decides which item
     * wins a first match or a tie.
     */
    public static List<Item> getWeaponCandidates()
    {
        ItemManager itemManager = Static.getItemManager();
        Item currentWeapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        List<Item> weapons = Inventory.getAll().stream().filter(item -> {
            int n;
            ItemStats itemStats = itemManager.getItemStats(item.getId(), intPool[0] != 0);
            if (isNotNull(itemStats) && isNotNull(itemStats.getEquipment())
                    && isEqual(itemStats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx()))
                n = intPool[2];
            else {
                n = intPool[0];
            }
            return (n & 1) != 0;
        }).collect(Collectors.toList());
        if (isNotNull(currentWeapon)) {
            weapons.add(currentWeapon);
        }
        return weapons;
    }

    public static List<Item> getWeaponsByStyle(WeaponStyle style)
    {
        Static.getItemManager();
        // Keeps candidates whose WeaponMap.StyleMap entry is the same object as style. Ids missing
        // from the map yield null and drop out, and candidate order is kept.
        return EquipmentLoader.getWeaponCandidates().stream().filter(item -> {
            int n;
            if (isSame(WeaponMap.StyleMap.get(item.getId()), style))
                n = intPool[2];
            else {
                n = intPool[0];
            }
            return (n & 1) != 0;
        }).collect(Collectors.toList());
    }

    /**
     * Returns the first weapon candidate whose lowercased name contains stringPool[5],
     * stringPool[6] or stringPool[7] (intPool[5], [7] and [8] are 5, 6 and 7), or null when none
     * does.
     */
    public static Item findMatchingInventoryItem()
    {
        List<Item> results = EquipmentLoader.getWeaponCandidates().stream().filter(item -> {
            int n;
            if (isZero(item.getName().toLowerCase().contains(stringPool[intPool[5]]) ? 1 : 0)
                    && isZero(item.getName().toLowerCase().contains(stringPool[intPool[7]]) ? 1 : 0)
                    && !isNonZero(item.getName().toLowerCase().contains(stringPool[intPool[8]]) ? 1 : 0))
                n = intPool[0];
            else {
                n = intPool[2];
            }
            return (n & 1) != 0;
        }).collect(Collectors.toList());
        if (isZero(results.size())) {
            return null;
        }
        return results.get(intPool[0]);
    }

    /**
     * Returns null when findMatchingInventoryItem finds nothing; otherwise it returns the
     * strength-ranked set from buildBestInventorySet with the matched item put in by
     * applyItemToSet.
     */
    public static int[] buildSetWithInventoryItem()
    {
        Item matchedItem = EquipmentLoader.findMatchingInventoryItem();
        if (isNull(matchedItem)) {
            return null;
        }
        int[] set = EquipmentLoader.buildBestInventorySet();
        return EquipmentLoader.applyItemToSet(matchedItem, set);
    }

    /**
     * Builds a 14-entry id array for magic. It starts from the worn items, then walks the distinct
     * carried and worn ids and lets each equipable one compete for the slot index its stats
     * report.
     */
    public static int[] buildMagicSet()
    {
        ItemManager itemManager = Static.getItemManager();
        int[] slots = new int[intPool[1]];
        int[] inventoryIds = Inventory.getAll().stream().mapToInt(item -> item.getId()).toArray();
        int[] equipmentIds = Equipment.getAll().stream().mapToInt(item -> item.getId()).toArray();
        int[] combinedIds = EquipmentLoader.mergeIds(inventoryIds, equipmentIds);
        EquipmentInventorySlot[] slotTypes = EquipmentInventorySlot.values();
        int totalSlots = slotTypes.length;
        int index = intPool[0];
        while (isLessThan(index, totalSlots)) {
            EquipmentInventorySlot slotType = slotTypes[index];
            Item item = Equipment.fromSlot(slotType);
            int slotIdx = slotType.getSlotIdx();
            slots[slotIdx] = isNotNull(item) ? item.getId() : intPool[0];
            index++;
        }
        for (int id : combinedIds) {
            ItemStats stats = itemManager.getItemStats(id, intPool[0] != 0);
            // Ids without stats, or marked not equipable, are skipped.
            if (isNull(stats) || isZero(stats.isEquipable() ? 1 : 0))
                continue;
            int slot = stats.getEquipment().getSlot();
            // An empty slot takes the first equipable id seen for it, with no stat comparison.
            if (isZero(slots[slot])) {
                slots[slot] = id;
                continue;
            }
            ItemStats current = itemManager.getItemStats(slots[slot], intPool[0] != 0);
            // Higher magic damage replaces the current item, and failing that, higher magic attack
            // does too. So with current mdmg 5 and amagic 10, a candidate with mdmg 2 and amagic
            // 12 still wins, and the outcome depends on the order mergeIds yields.
            if (isLessThan(current.getEquipment().getMdmg(), stats.getEquipment().getMdmg())) {
                slots[slot] = id;
                continue;
            }
            if (!isLessThan(current.getEquipment().getAmagic(), stats.getEquipment().getAmagic()))
                continue;
            slots[slot] = id;
        }
        return slots;
    }

    /**
     * Only the boss identity is used here, no stats. For ABYSSAL_PORTAL (the first test is a
     * double negative) or ICE_DEMON, a candidate whose lowercased name holds stringPool[10] or
     * stringPool[11] is returned first, whatever its style. Otherwise the first magic-style weapon
     * in candidate order comes back, or null.
     */
    public static Item findBestMagicWeapon(Boss boss)
    {
        List<Item> weapons = EquipmentLoader.getWeaponsByStyle(WeaponStyle.MAGIC);
        if (!isNotSame(boss, Boss.ABYSSAL_PORTAL) || isSame(boss, Boss.ICE_DEMON)) {
            List<Item> results = EquipmentLoader.getWeaponCandidates().stream().filter(item -> {
                int n;
                if (isZero(item.getName().toLowerCase().contains(stringPool[intPool[11]]) ? 1 : 0)
                        && !isNonZero(item.getName().toLowerCase().contains(stringPool[intPool[12]]) ? 1 : 0))
                    n = intPool[0];
                else {
                    n = intPool[2];
                }
                return (n & 1) != 0;
            }).collect(Collectors.toList());
            if (isNonZero(results.size())) {
                return results.get(intPool[0]);
            }
        }
        if (isPositive(weapons.size())) {
            return weapons.get(intPool[0]);
        }
        return null;
    }

    /**
     * Same walk as buildMagicSet, but it ranks by ranged strength first and ranged attack second.
     */
    public static int[] buildRangedSet()
    {
        ItemManager itemManager = Static.getItemManager();
        int[] slots = new int[intPool[1]];
        int[] inventoryIds = Inventory.getAll().stream().mapToInt(item -> item.getId()).toArray();
        int[] equippedIds = Equipment.getAll().stream().mapToInt(item -> item.getId()).toArray();
        int[] combinedIds = EquipmentLoader.mergeIds(inventoryIds, equippedIds);
        EquipmentInventorySlot[] slotTypes = EquipmentInventorySlot.values();
        int totalSlots = slotTypes.length;
        int slotIndex = intPool[0];
        while (isLessThan(slotIndex, totalSlots)) {
            EquipmentInventorySlot slotType = slotTypes[slotIndex];
            Item item = Equipment.fromSlot(slotType);
            int slotIdx = slotType.getSlotIdx();
            slots[slotIdx] = isNotNull(item) ? item.getId() : intPool[0];
            slotIndex++;
        }
        for (int id : combinedIds) {
            ItemStats stats = itemManager.getItemStats(id, intPool[0] != 0);
            if (isNull(stats) || isZero(stats.isEquipable() ? 1 : 0))
                continue;
            int slot = stats.getEquipment().getSlot();
            if (isZero(slots[slot])) {
                slots[slot] = id;
            }
            ItemStats current = itemManager.getItemStats(slots[slot], intPool[0] != 0);
            // With current rstr 10 and arange 50, a candidate with rstr 10 and arange 60 replaces
            // it through the second test, while one with rstr 8 and arange 40 does not.
            if (isLessThan(current.getEquipment().getRstr(), stats.getEquipment().getRstr())) {
                slots[slot] = id;
                continue;
            }
            if (!isLessThan(current.getEquipment().getArange(), stats.getEquipment().getArange()))
                continue;
            slots[slot] = id;
        }
        return slots;
    }

    /**
     * Writes the item's id at index intPool[4] (3) and returns the same array, changed in place. A
     * null item returns set untouched, and a non-null item must have equipment stats.
     */
    public static int[] applyItemToSet(Item item, int[] set)
    {
        if (isNull(item))
            return set;
        ItemManager itemManager = Static.getItemManager();
        ItemStats stats = itemManager.getItemStats(item.getId(), intPool[0] != 0);
        boolean isTwoHanded = stats.getEquipment().isTwoHanded();
        // a two-handed weapon empties the shield slot
        if (isNonZero(isTwoHanded ? 1 : 0)) {
            // intPool[5] is 5, so index 5 is set to 0.
            set[intPool[5]] = intPool[0];
        }
        set[intPool[4]] = item.getId();
        return set;
    }

    /**
     * Left hand: best speed-4 melee weapon scored against OLM_LEFT_HAND, over the strength-ranked
     * set.
     */
    public static EquipmentSetup buildOlmLeftHandSet()
    {
        Item weapon = EquipmentLoader.findBestMeleeWeapon(Boss.OLM_LEFT_HAND);
        int[] set = EquipmentLoader.buildBestInventorySet();
        set = EquipmentLoader.applyItemToSet(weapon, set);
        return EquipmentLoader.toEquipmentSetup(set);
    }

    public static EquipmentSetup buildOlmRightHandSet()
    {
        // OLM_RIGHT_HAND is neither boss with a name shortcut, so this is the first magic-style
        // weapon with no scoring.
        Item weapon = EquipmentLoader.findBestMagicWeapon(Boss.OLM_RIGHT_HAND);
        int[] set = EquipmentLoader.buildMagicSet();
        set = EquipmentLoader.applyItemToSet(weapon, set);
        return EquipmentLoader.toEquipmentSetup(set);
    }

    public static EquipmentSetup buildOlmHeadSet()
    {
        // Head: ranged weapon from findBestOlmHeadRanged over the ranged-ranked set.
        Item weapon = EquipmentLoader.findBestOlmHeadRanged();
        int[] set = EquipmentLoader.buildRangedSet();
        set = EquipmentLoader.applyItemToSet(weapon, set);
        return EquipmentLoader.toEquipmentSetup(set);
    }

    /**
     * Boxes each element in order; a null array throws when its length is read.
     */
    private static List<Integer> toIntegerList(int[] arr)
    {
        List<Integer> list = new ArrayList<>();
        int n = arr.length;
        int index = intPool[0];
        while (isLessThan(index, n)) {
            list.add(arr[index]);
            ++index;
        }
        return list;
    }

    /**
     * Only weapons whose attack speed equals intPool[3], which is 4, are scored.
     */
    public static Item findBestMeleeWeapon(Boss boss)
    {
        List<Item> weapons = EquipmentLoader.getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double bestScore = 0.0;
        Item bestWep = null;
        Iterator<Item> iterator = weapons.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Item weapon = iterator.next();
            ItemEquipmentStats stats = itemManager.getItemStats(weapon.getId(), intPool[0] != 0).getEquipment();
            if (isNotEqual(stats.getAspeed(), intPool[3]))
                continue;
            // The attack bonus is the largest of stab, crush and slash, so bonuses of 70, 50 and
            // 90 feed in 90, while the defence side below is always the boss's stab defence.
            int attackBonus = Math.max(stats.getAstab(), Math.max(stats.getAcrush(), stats.getAslash()));
            double score = CombatFormulas.calculateDamagePerSecond(stats.getStr(), 1.0, attackBonus, 1.0,
                    boss.getStats().getDefenceLevel(), boss.getStats().getStabDef(), stats.getAspeed());
            if (!isPositive(EquipmentLoader.compareScores(score, bestScore)))
                continue;
            bestScore = score;
            bestWep = weapon;
        }
        return bestWep;
    }

    /**
     * Like the other set builders, but carried weapon-slot items never compete, so the weapon is
     * chosen separately and added through applyItemToSet. Other slots keep whichever item has the
     * higher strength bonus, and equal strength keeps the current item.
     */
    public static int[] buildBestInventorySet()
    {
        ItemManager itemManager = Static.getItemManager();
        int[] slots = new int[intPool[1]];
        List<Integer> inventoryIds = Inventory.getAll().stream().mapToInt(item -> item.getId()).boxed()
                .collect(Collectors.toList());
        List<Integer> equippedIds = Equipment.getAll().stream().mapToInt(item -> item.getId()).boxed()
                .collect(Collectors.toList());
        int[] combinedIds = EquipmentLoader.mergeIds(inventoryIds.stream().mapToInt(Integer::intValue)
                .toArray(), equippedIds.stream().mapToInt(Integer::intValue).toArray());
        EquipmentInventorySlot[] slotTypes = EquipmentInventorySlot.values();
        int totalSlots = slotTypes.length;
        int slotIndex = intPool[0];
        while (isLessThan(slotIndex, totalSlots)) {
            EquipmentInventorySlot slotType = slotTypes[slotIndex];
            Item item = Equipment.fromSlot(slotType);
            int slotIdx = slotType.getSlotIdx();
            slots[slotIdx] = isNotNull(item) ? item.getId() : intPool[0];
            slotIndex++;
        }
        // Worn items are in combinedIds as well, so each is compared with itself and left in place
        // unless something stronger is found.
        for (int id : combinedIds) {
            ItemStats stats = itemManager.getItemStats(id, intPool[0] != 0);
            if (isNull(stats) || isZero(stats.isEquipable() ? 1 : 0))
                continue;
            if (isEqual(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx()))
                continue;
            int slot = stats.getEquipment().getSlot();
            if (isZero(slots[slot])) {
                slots[slot] = id;
                continue;
            }
            ItemStats current = itemManager.getItemStats(slots[slot], intPool[0] != 0);
            if (!isLessThan(current.getEquipment().getStr(), stats.getEquipment().getStr()))
                continue;
            slots[slot] = id;
        }
        return slots;
    }

    public static int[] getSetForTarget(ChamberBoss activity)
    {
        // Pairs one weapon finder with one base set per ChamberBoss. Unlisted values return null,
        // and a null activity throws when the switch reads it.
        switch (activity) {

            case TEKTON: {
                Boss boss = Boss.TEKTON;
                Item weapon = EquipmentLoader.findBestCrushWeapon(boss);
                int[] bestSet = EquipmentLoader.buildBestInventorySet();
                return EquipmentLoader.applyItemToSet(weapon, bestSet);
            }

            case GUARDIANS: {
                Item weapon = EquipmentLoader.findNamedWeapon();
                int[] bestSet = EquipmentLoader.buildBestInventorySet();
                return EquipmentLoader.applyItemToSet(weapon, bestSet);
            }

            case MUTTADILES: {
                Boss boss = Boss.MUTTADILE;
                Item weapon = EquipmentLoader.findBestRangedWeapon(boss);
                int[] rangedSet = EquipmentLoader.buildRangedSet();
                return EquipmentLoader.applyItemToSet(weapon, rangedSet);
            }

            case VESPULA: {
                Boss boss = Boss.ABYSSAL_PORTAL;
                Item weapon = EquipmentLoader.findBestMagicWeapon(boss);
                // A weapon whose style is RANGE, or missing from StyleMap, gets the ranged base
                // set. Any other style, or no weapon, gets the magic set, and for a null weapon
                // applyItemToSet returns it unchanged.
                int[] gearSet = isNotNull(weapon) && isSame(WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.RANGE), WeaponStyle.RANGE)
                        ? EquipmentLoader.buildRangedSet()
                        : EquipmentLoader.buildMagicSet();
                return EquipmentLoader.applyItemToSet(weapon, gearSet);
            }

            case ICE_DEMON: {
                Boss boss = Boss.ICE_DEMON;
                Item weapon = EquipmentLoader.findBestMagicWeapon(boss);
                int[] gearSet = isNotNull(weapon) && isSame(WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.RANGE), WeaponStyle.RANGE)
                        ? EquipmentLoader.buildRangedSet()
                        : EquipmentLoader.buildMagicSet();
                return EquipmentLoader.applyItemToSet(weapon, gearSet);
            }

            case VASA: {
                // A crystal state equal to intPool[4] (3) switches to stab scoring against
                // VASA_CRYSTAL on the strength set; any other state uses ranged scoring against
                // VASA.
                if (isEqual(CrystalTracker.getCrystalState(), intPool[4])) {
                    Boss boss = Boss.VASA_CRYSTAL;
                    Item weapon = EquipmentLoader.findBestStabWeapon(boss);
                    int[] bestSet = EquipmentLoader.buildBestInventorySet();
                    return EquipmentLoader.applyItemToSet(weapon, bestSet);
                }
                Boss boss = Boss.VASA;
                Item weapon = EquipmentLoader.findBestRangedWeapon(boss);
                int[] rangedSet = EquipmentLoader.buildRangedSet();
                return EquipmentLoader.applyItemToSet(weapon, rangedSet);
            }

            case SHAMANS: {
                // Shamans are scored against ABYSSAL_PORTAL's defence stats with the ranged
                // finder.
                Boss boss = Boss.ABYSSAL_PORTAL;
                Item weapon = EquipmentLoader.findBestRangedWeapon(boss);
                int[] rangedSet = EquipmentLoader.buildRangedSet();
                return EquipmentLoader.applyItemToSet(weapon, rangedSet);
            }

            default:
                return null;
        }
    }
}
