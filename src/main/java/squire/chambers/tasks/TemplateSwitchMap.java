/*
 * Builds a lookup from ChamberTemplate ordinal to a small case number: east maps to 1, north to 2,
 * west to 3, and any other template keeps the default 0.
 */
package squire.chambers.tasks;

class TemplateSwitchMap
{

    private static int[] constants;

    static final int[] templateSwitch;

    static
    {
        // constants must be filled before the assignments below read it.
        initConstants();
        templateSwitch = new int[ChamberTemplate.values().length];
        // Each assignment has its own try, so a constant missing from ChamberTemplate at runtime
        // (NoSuchFieldError) skips only that entry.
        try
        {
            templateSwitch[ChamberTemplate.TEMPLATE_EAST.ordinal()] = constants[0];
        }
        catch (NoSuchFieldError e)
        {
            // constant absent at runtime
        }
        try
        {
            templateSwitch[ChamberTemplate.TEMPLATE_NORTH.ordinal()] = constants[1];
        }
        catch (NoSuchFieldError e)
        {
            // constant absent at runtime
        }
        try
        {
            templateSwitch[ChamberTemplate.TEMPLATE_WEST.ordinal()] = constants[2];
        }
        catch (NoSuchFieldError e)
        {
            // constant absent at runtime
        }
    }

    private static void initConstants()
    {
        constants = new int[3];
        constants[0] = " ".length();
        constants[1] = "  ".length();
        constants[2] = "   ".length();
    }
}
