// Stand-in for the host (bot API): computed from the stand-in client's world.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

/** The make-X screen: it is open while the dialog shows its options. */
public class Production {
    public static boolean isOpen() {
        return Dialog.isViewingOptions();
    }

    public static void chooseOption(String option) {
        Static.getClient().record("Production", option);
        Static.getClient().getDialogOptions().clear();
    }
}
