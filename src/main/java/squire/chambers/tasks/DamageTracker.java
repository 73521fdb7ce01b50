/*
 * Counts hits and total damage for each equipped weapon id, but only for non-zero hitsplats that
 * the local player lands on its current target while special attack was enabled on the previous
 * tick. onGameTick takes a snapshot of the target, spec state and weapon on each tick, and
 * onHitsplatApplied filters against that snapshot. Both maps are cleared on connection loss, at
 * the login screen, and when one of three game object ids spawns or despawns. isBelowThreshold
 * reports whether none of three fixed weapon ids has a recorded hit.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.GameState;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class DamageTracker
{
    @Inject
    SquireChambersConfig config;
    /**
     * Keyed by weapon item id, or -1 when the weapon slot is empty; values are hit counts.
     */
    private final Map<Integer, Integer> hitCountByWeapon = new HashMap<>();
    /**
     * Same keys as hitCountByWeapon; values are summed hitsplat amounts.
     */
    private final Map<Integer, Integer> damageByWeapon = new HashMap<>();
    private Actor target;
    private int weaponId;
    private boolean specEnabled;
    /**
     * Holds the spec flag from one tick earlier; hitsplats are checked against this value, not the
     * current one.
     */
    private boolean previousSpecEnabled;
    private static String[] strings;
    private static int[] constants;

    /**
     * Clears only the two maps; target, weapon and spec snapshots stay until the next tick
     * refreshes them.
     */
    public void reset()
    {
        System.out.println(strings[0]);
        hitCountByWeapon.clear();
        damageByWeapon.clear();
    }

    @Subscribe
    public void onGameTick(final GameTick event)
    {
        // Compared by reference in onHitsplatApplied, so hitsplats on any other actor are ignored.
        this.target = Players.getLocal().getInteracting();
        // Must be copied before specEnabled is overwritten, otherwise both flags would hold the
        // current tick's value.
        this.previousSpecEnabled = this.specEnabled;
        this.specEnabled = Combat.isSpecEnabled();
        final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        this.weaponId = weapon == null ? -1 : weapon.getId();
    }

    @Subscribe
    public void onHitsplatApplied(final HitsplatApplied event)
    {
        if (event.getActor() != this.target)
        {
            return;
        }

        if (event.getHitsplat().getAmount() == 0)
        {
            return;
        }

        if (!event.getHitsplat().isMine())
        {
            return;
        }

        // Hitsplats that pass the target, amount and ownership checks still count only if spec was
        // on during the prior tick.
        if (!this.previousSpecEnabled)
        {
            return;
        }

        hitCountByWeapon.compute(this.weaponId, (i, j) -> null == j ? 1 : j + " ".length());
        // Example: hits of 30 and 45 with the same weapon id leave a count of 2 and damage of 75
        // under that key.
        damageByWeapon.compute(this.weaponId, (i, j) -> null == j ? event.getHitsplat().getAmount() : j + event.getHitsplat().getAmount());
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event)
    {
        if (event.getGameState() == GameState.CONNECTION_LOST || event.getGameState() == GameState.LOGIN_SCREEN)
        {
            reset();
        }
    }

    /**
     * Returns true only when none of the three ids has any hit recorded; the first return
     * expression evaluates to true and the second to false.
     */
    public boolean isBelowThreshold()
    {
        if (this.hitCountByWeapon.getOrDefault(13576, 0) < 1 && this.hitCountByWeapon.getOrDefault(21003, 0) < 1 && this.hitCountByWeapon.getOrDefault(11804, 0) < 1)
        {
            return (0x2C ^ 0x3) > "  ".length();
        }
        return "".length() != 0;
    }

    /**
     * Resets on either ChambersTracker object id spawning; the maximum priority places this ahead
     * of lower-priority subscribers.
     */
    @Subscribe(priority = 2147483647.0f)
    public void onGameObjectSpawned(final GameObjectSpawned event)
    {
        if (isNull(event.getGameObject()))
        {
            return;
        }
        switch (event.getGameObject().getId())
        {
            case ChambersTracker.FIRST_OBJECT_ID:
            case ChambersTracker.OBJECT_ID_CENTER:
                this.reset();
                break;
        }
    }

    @Subscribe(priority = 2147483647.0f)
    public void onGameObjectDespawned(final GameObjectDespawned event)
    {
        if (isNull(event.getGameObject()))
        {
            return;
        }
        final int gid = event.getGameObject().getId();
        // constants[5] is 29881; despawning that object also clears the counts.
        if (gid == constants[5])
        {
            this.reset();
        }
    }

    static
    {
        initConstants();
        initStrings();
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }

    private static boolean isNull(final Object value) {
        return value == null;
    }

    private static boolean intEquals(final int a, final int b) {
        return a == b;
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = 13576;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 21003;
        constants[4] = 11804;
        constants[5] = 29881;
    }

    private static boolean refEquals(final Object a, final Object b) {
        return a == b;
    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[1]] = decode("", "");
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String decode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // Key and text positions both start at constants[1], which is 0, and the key position
        // wraps by modulo.
        int keyIndex = constants[1];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = constants[1];
        while (isLessThan(index, length)) {
            final char c = chars[index];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if ((0x6A ^ 0x6E) < -" ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
}
