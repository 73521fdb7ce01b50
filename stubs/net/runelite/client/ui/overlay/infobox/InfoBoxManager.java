// Stand-in for the host (client): holds the info boxes added to it.
package net.runelite.client.ui.overlay.infobox;

import com.google.inject.Singleton;
import java.util.ArrayList;
import java.util.List;

@Singleton
public class InfoBoxManager {
    private final List<InfoBox> infoBoxes = new ArrayList<>();

    public void addInfoBox(InfoBox box) {
        infoBoxes.add(box);
    }

    public void removeInfoBox(InfoBox box) {
        infoBoxes.remove(box);
    }

    public List<InfoBox> getInfoBoxes() {
        return infoBoxes;
    }
}
