/*
 * Builds a table once at class load, indexed by InstanceTemplates ordinal, that gives each of 19
 * raid room templates a distinct number from 1 to 19. Any template not listed keeps the array
 * default 0, so 0 marks a template with no entry. intConstants must be filled before the table,
 * because every stored number is read from it.
 */
package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

/**
 * intConstants holds 1 to 19 in order, so intConstants[i] is always i + 1.
 */
public class RaidTemplateMap { private static int[] intConstants;
    public static final int[] templateSwitch;

    private static void initIntConstants() {
        intConstants = new int[19];
        intConstants[0] = 1;
        intConstants[1] = 2;
        intConstants[2] = 3;
        intConstants[3] = 4;
        intConstants[4] = 5;
        intConstants[5] = 6;
        intConstants[6] = 7;
        intConstants[7] = 8;
        intConstants[8] = 9;
        intConstants[9] = 10;
        intConstants[10] = 11;
        intConstants[11] = 12;
        intConstants[12] = 13;
        intConstants[13] = 14;
        intConstants[14] = 15;
        intConstants[15] = 16;
        intConstants[16] = 17;
        intConstants[17] = 18;
        intConstants[18] = 19;
    }

    // Maps each raid room template to its switch case number; templates missing at runtime are skipped.
    static { initIntConstants();
        // Sizing from values() at load time keeps every ordinal of the enum actually present in
        // bounds, even if its constant count differs from build time.
        templateSwitch = new int[InstanceTemplates.values().length];
        try {
            // RAIDS_LOBBY gets intConstants[0] = 1. Each template's number is its position in this
            // list, so RAIDS_VASA gets 7 and RAIDS_VESPULA, the 19th, gets 19.
            templateSwitch[InstanceTemplates.RAIDS_LOBBY.ordinal()] = intConstants[0];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_START.ordinal()] = intConstants[1];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_END.ordinal()] = intConstants[2];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = intConstants[3];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = intConstants[4];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = intConstants[5];
        } catch (NoSuchFieldError ignored) { }
        try {
            // Each assignment has its own try, so a missing constant leaves only its own slot at 0
            // and later templates are still numbered.
            templateSwitch[InstanceTemplates.RAIDS_VASA.ordinal()] = intConstants[6];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = intConstants[7];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = intConstants[8];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_THIEVING.ordinal()] = intConstants[9];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_FARMING.ordinal()] = intConstants[10];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_FARMING2.ordinal()] = intConstants[11];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = intConstants[12];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = intConstants[13];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_TEKTON.ordinal()] = intConstants[14];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = intConstants[15];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = intConstants[16];
        } catch (NoSuchFieldError ignored) { }
        try {
            templateSwitch[InstanceTemplates.RAIDS_CRABS.ordinal()] = intConstants[17];
        } catch (NoSuchFieldError ignored) { }
        try {
            // This last entry stores intConstants[18] = 19, the highest value the table holds.
            templateSwitch[InstanceTemplates.RAIDS_VESPULA.ordinal()] = intConstants[18];
        } catch (NoSuchFieldError ignored) { }
    }

}
