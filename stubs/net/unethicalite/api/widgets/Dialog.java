// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.widgets;

import java.util.List;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Dialog {
    public static boolean isViewingOptions() {
        return !Static.getClient().getDialogOptions().isEmpty();
    }

    public static boolean hasOption(String option) {
        return option != null && Static.getClient().getDialogOptions().stream().anyMatch(o -> o.contains(option));
    }

    /** Picks the first option that is shown; the dialog closes. */
    public static boolean chooseOption(String... options) {
        Client client = Static.getClient();
        for (String option : options) {
            if (hasOption(option)) {
                client.record("Dialog", option);
                // Choosing only clears the stored options, whereas the real API sends the chosen
                // option to the game's dialog.
                client.getDialogOptions().clear();
                return true;
            }
        }
        return false;
    }

    public static boolean canContinue() {
        return Static.getClient().isDialogContinue();
    }

    public static void continueSpace() {
        Client client = Static.getClient();
        client.record("Dialog", "continue");
        client.setDialogContinue(false);
    }

    public static String getName() {
        String name = Static.getClient().getDialogName();
        return name == null ? "" : name;
    }

    public static List<String> getOptions() {
        return Static.getClient().getDialogOptions();
    }
}
