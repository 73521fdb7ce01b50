package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigSelection;

@ConfigGroup("squirechambers")
public interface SquireChambersConfig extends Config {
    @ConfigItem(keyName = "pause", name = "Pause", position = 0)
    default boolean pause() {
        return false;
    }

    @ConfigItem(keyName = "enableCrabs", name = "Crabs", position = 1)
    default boolean enableCrabs() {
        return true;
    }

    @ConfigItem(keyName = "enableIceDemon", name = "Ice demon", position = 2)
    default boolean enableIceDemon() {
        return true;
    }

    @ConfigItem(keyName = "enableThieving", name = "Thieving", position = 3)
    default boolean enableThieving() {
        return true;
    }

    @ConfigItem(keyName = "enableTightrope", name = "Tightrope", position = 4)
    default boolean enableTightrope() {
        return true;
    }

    @ConfigItem(keyName = "enableVespula", name = "Vespula", position = 5)
    default boolean enableVespula() {
        return true;
    }

    @ConfigItem(keyName = "enableVasa", name = "Vasa", position = 6)
    default boolean enableVasa() {
        return true;
    }

    @ConfigItem(keyName = "enableTekton", name = "Tekton", position = 7)
    default boolean enableTekton() {
        return true;
    }

    @ConfigItem(keyName = "enableMuttadiles", name = "Muttadiles", position = 8)
    default boolean enableMuttadiles() {
        return true;
    }

    @ConfigItem(keyName = "enableGuardians", name = "Guardians", position = 9)
    default boolean enableGuardians() {
        return true;
    }

    @ConfigItem(keyName = "enableHopping", name = "Hop worlds", position = 10)
    default boolean enableHopping() {
        return false;
    }

    @ConfigItem(keyName = "worldsHopping", name = "Worlds to hop to", description = "World ids, comma-separated", position = 11)
    default String worldsHopping() {
        return "";
    }

    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", position = 12)
    default ConfigSelection bankLoadout() {
        return new ConfigSelection(null);
    }

    @ConfigItem(keyName = "mageThreshold", name = "Mage hand threshold", position = 13)
    default int mageThreshold() {
        return 0;
    }

    @ConfigItem(keyName = "meleeThreshold", name = "Melee hand threshold", position = 14)
    default int meleeThreshold() {
        return 0;
    }

    @ConfigItem(keyName = "flinchTekton", name = "Flinch Tekton", position = 15)
    default boolean flinchTekton() {
        return false;
    }

    @ConfigItem(keyName = "vasaToggle", name = "Keep farther from Vasa", position = 16)
    default boolean vasaToggle() {
        return false;
    }

    @ConfigItem(keyName = "extraInfo", name = "Extra overlay info", position = 17)
    default boolean extraInfo() {
        return false;
    }

    @ConfigItem(keyName = "tightropeBody", name = "Keep body on tightrope", position = 18)
    default boolean tightropeBody() {
        return false;
    }

    @ConfigItem(keyName = "paintDisabled", name = "Hide overlay", position = 19)
    default boolean paintDisabled() {
        return false;
    }
}
