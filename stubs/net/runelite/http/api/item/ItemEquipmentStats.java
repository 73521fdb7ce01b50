// Stand-in for the host (item data): an item's equipment bonuses.
package net.runelite.http.api.item;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ItemEquipmentStats {
    int slot;
    boolean isTwoHanded;
    int astab;
    int aslash;
    int acrush;
    int amagic;
    int arange;
    int str;
    int rstr;
    int mdmg;
    int aspeed;

    public boolean isTwoHanded() {
        return isTwoHanded;
    }
}
