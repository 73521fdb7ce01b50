/*
 * Computes attack and defence rolls, max hit, hit chance and expected damage per second from
 * levels, bonuses and multipliers. scaleLevel feeds calculateAttackRoll and calculateMaxHit.
 * calculateHitChance weighs an attack roll against calculateDefenceRoll, and
 * calculateDamagePerSecond combines it with max hit using the local player's Attack and Strength
 * levels. Every formula reads the static constants array, which is filled when the class loads.
 */
package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatFormulas
{
    /**
     * Fixed offsets: [0] plus [1] add 9 to a scaled level, [2] adds 64 to every bonus, [3] and [4]
     * are the max-hit rounding term and divisor, and [5] adds 9 to a defence level.
     */
    private static int[] constants;
    
    /**
     * Example: level 99 at levelMultiplier 1.0 scales to 108, and bonus 100 gives 108 * 164 =
     * 17712; multiplier then scales that and the cast truncates toward zero.
     */
    public static int calculateAttackRoll(final int level, final int bonus, final double multiplier, final double levelMultiplier) {
        final int effectiveLevel = scaleLevel(level, levelMultiplier);
        final int roll = effectiveLevel * (bonus + CombatFormulas.constants[2]);
        return (int)(roll * multiplier);
    }
    
    // Expected damage per second: hit chance times max hit, halved, over the attack interval in seconds.
    public static double calculateDamagePerSecond(final int strengthBonus, final double strengthMultiplier, final int attackBonus, final double attackMultiplier, final int defenceLevel, final int defenceBonus, final int attackSpeed) {
        final int strengthLevel = Skills.getLevel(Skill.STRENGTH);
        final double hitChance = calculateHitChance(Skills.getLevel(Skill.ATTACK), attackBonus, 1.0, attackMultiplier, defenceLevel, defenceBonus);
        final int maxHit = calculateMaxHit(strengthBonus, strengthLevel, 1.0, strengthMultiplier);
        final double expectedHit = hitChance * maxHit;
        final double averageHit = expectedHit / 2.0;
        // attackSpeed counts game ticks of 0.6 seconds, so a speed of 4 gives 2.4 seconds; zero
        // makes the division give Infinity, or NaN when the average hit is also zero.
        final double intervalSeconds = attackSpeed * 0.6;
        return averageHit / intervalSeconds;
    }
    
    /**
     * Adding 320 before the integer division by 640 rounds to the nearest whole hit: level 99 and
     * bonus 100 give 17712, plus 320 is 18032, and divided by 640 that is 28.
     */
    public static int calculateMaxHit(final int bonus, final int level, final double baseMultiplier, final double levelMultiplier) {
        final int effectiveLevel = scaleLevel(level, levelMultiplier);
        final int total = effectiveLevel * (bonus + CombatFormulas.constants[2]) + CombatFormulas.constants[3];
        return total / CombatFormulas.constants[4];
    }
    
    /**
     * No multipliers apply here: level 1 with bonus 0 gives (1 + 9) * (0 + 64) = 640.
     */
    public static int calculateDefenceRoll(final int level, final int bonus) {
        final int effectiveLevel = level + CombatFormulas.constants[5];
        final int effectiveBonus = bonus + CombatFormulas.constants[2];
        return effectiveLevel * effectiveBonus;
    }
    
    private static boolean isPositive(final int value) {
        return value > 0;
    }
    
    public static double calculateHitChance(final int attackLevel, final int attackBonus, final double multiplier, final double levelMultiplier, final int defenceLevel, final int defenceBonus) {
        final int attackRoll = calculateAttackRoll(attackLevel, attackBonus, multiplier, levelMultiplier);
        final double defenceRoll = calculateDefenceRoll(defenceLevel, defenceBonus);
        // A strictly higher attack roll uses 1 - (def + 2) / (2 * (att + 1)); 17712 against 640
        // gives about 0.982.
        if (isPositive(compareDoubles(attackRoll, defenceRoll))) {
            final double numerator = defenceRoll + 2.0;
            final double attackPlusOne = attackRoll + 1.0;
            final double denominator = 2.0 * attackPlusOne;
            final double ratio = numerator / denominator;
            return 1.0 - ratio;
        }
        // Equal or lower attack rolls use att / (2 * (def + 1)); 500 against 640 gives about 0.39.
        final double attack = attackRoll;
        final double defencePlusOne = defenceRoll + 1.0;
        final double denominator = 2.0 * defencePlusOne;
        return attack / denominator;
    }
    
    /**
     * The product is truncated before the offsets are added, so level 99 at 1.1 gives 108, then
     * 117.
     */
    public static int scaleLevel(final int level, final double multiplier) {
        final int scaled = (int)(level * multiplier);
        return scaled + CombatFormulas.constants[0] + CombatFormulas.constants[1];
    }

    private static int compareDoubles(final double a, final double b) {
        return (a > b) ? 1 : ((a == b) ? 0 : -1);
    }
    
    private static void initConstants() {
        constants = new int[6];
        CombatFormulas.constants[0] = 1;
        CombatFormulas.constants[1] = 8;
        CombatFormulas.constants[2] = 64;
        CombatFormulas.constants[3] = 320;
        CombatFormulas.constants[4] = 640;
        CombatFormulas.constants[5] = 9;
    }
    
    static {
        initConstants();
    }
}
