package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class ChambersTask extends Task {

    protected final SquireChambersPlugin plugin;
    protected final SquireChambersConfig config;
    protected final Client client;
    protected Player player;
    protected static ChamberLayout layout;

    private static String[] stringConstants;
    private static int[] intConstants;


    @Inject
    protected ChambersTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        byte[] decodedBytes;
        decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        encoded = new String(decodedBytes, StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = intConstants[1];
        while (isLessThan(i, length)) {
            final char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if (" ".length() < 0) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
    protected Random random = new Random();

    private static boolean isIntEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initStringConstants() {
        (ChambersTask.stringConstants = new String[intConstants[11]])[intConstants[1]] = decryptAes("", "");
        ChambersTask.stringConstants[intConstants[0]] = decodeXor("", "");
        ChambersTask.stringConstants[intConstants[6]] = decryptAes("", "");
        ChambersTask.stringConstants[intConstants[2]] = decryptAes("", "");
        ChambersTask.stringConstants[intConstants[9]] = decodeXor("", "");
        ChambersTask.stringConstants[intConstants[10]] = decryptAes("", "");
        ChambersTask.stringConstants[intConstants[5]] = decryptAes("", "");
    }

    protected boolean pickUpNearestItem() {
        if (isNonZero(Inventory.contains(item -> item.getName().startsWith(ChambersTask.stringConstants[intConstants[9]])) ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        final TileItem tileItem = TileItems.getNearest(candidate -> {
            int n;
            if (isIntEqual(candidate.getId(), intConstants[8]) && isNonZero(Reachable.isWalkable(candidate.getWorldLocation()) ? 1 : 0)) {
                n = intConstants[0];
                "".length();
                if ("   ".length() > (49 + 74 - 22 + 18 ^ 76 + 134 - 118 + 71)) {
                    return ((0x5D ^ 0x49) & ~(0x82 ^ 0x9E) & 1) != 0x0;
                }
            } else {
                n = intConstants[1];
            }
            return (n & 1) != 0x0;
        });
        if (isNull(tileItem)) {
            return intConstants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            this.plugin.makeInventorySpace();
            "".length();
            return intConstants[0] != 0;
        }
        if (isNonZero(this.player.isMoving() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        tileItem.interact(ChambersTask.stringConstants[intConstants[6]]);
        return intConstants[0] != 0;
    }

    private static void initIntConstants() {
        (ChambersTask.intConstants = new int[12])[0] = " ".length();
        ChambersTask.intConstants[1] = 0;
        ChambersTask.intConstants[2] = "   ".length();
        ChambersTask.intConstants[3] = 60;
        ChambersTask.intConstants[4] = 90;
        ChambersTask.intConstants[5] = 6;
        ChambersTask.intConstants[6] = "  ".length();
        ChambersTask.intConstants[7] = 6573;
        ChambersTask.intConstants[8] = 20996;
        ChambersTask.intConstants[9] = 4;
        ChambersTask.intConstants[10] = 5;
        ChambersTask.intConstants[11] = 7;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }

    private void flickPrayers() {
        final List<Prayer> prayersToFlick = this.getPrayersToFlick();
        if (isNotNull(prayersToFlick) && isZero(prayersToFlick.isEmpty() ? 1 : 0) && isPositive(Prayers.getPoints())) {
            if (isSame(this.plugin.getCurrentRoom().getRoom(), ChamberBoss.VESPULA)) {
                Prayers.flick(prayersToFlick, intConstants[0] != 0);
                "".length();
                return;
            }
            Prayers.flick(prayersToFlick);
            "".length();
            if ((0x19 ^ 0x2F ^ (0x7F ^ 0xAB)) == 0x0) {
                return;
            }
        } else {
            Prayers.disableAll();
        }
    }

    protected boolean interactWithNearestObject(final RaidRoom raidRoom) {
        final TileObject tileObject = TileObjects.getNearest(candidate -> {
            int n;
            if (isNonZero(candidate.getName().equals(ChambersTask.stringConstants[intConstants[10]]) ? 1 : 0)) {
                final String[] array = new String[intConstants[0]];
                array[intConstants[1]] = ChambersTask.stringConstants[intConstants[5]];
                if (isNonZero(candidate.hasAction(array) ? 1 : 0) && isNonZero(raidRoom.containsLocatable(candidate) ? 1 : 0)) {
                    n = intConstants[0];
                    "".length();
                    if (" ".length() > "  ".length()) {
                        return ((0xD ^ 0x28) & ~(0x58 ^ 0x7D) & 1) != 0x0;
                    }
                    return (n & 1) != 0x0;
                }
            }
            n = intConstants[1];
            return (n & 1) != 0x0;
        });
        if (isNull(tileObject)) {
            return intConstants[1] != 0;
        }
        if (isGreaterThan(Movement.getRunEnergy(), intConstants[3])) {
            if (isLessThan(Movement.getRunEnergy(), intConstants[4]) && isLessThan(tileObject.distanceTo(this.player), intConstants[5])) {
                tileObject.interact(ChambersTask.stringConstants[intConstants[1]]);
                return intConstants[0] != 0;
            }
            return intConstants[1] != 0;
        }
        else {
            tileObject.interact(ChambersTask.stringConstants[intConstants[0]]);
            return intConstants[0] != 0;
        }
    }

    public abstract boolean doTask();

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isGreaterThan(final int n, final int n2) {
        return n > n2;
    }

    // Decrypts Base64 input with a key derived from the digest of the given key string
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ChambersTask.intConstants[6], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public abstract List<Prayer> getPrayersToFlick();

    public abstract EquipmentSetup getEquipmentSetup();

    public boolean run() {
        if (isZero(this.client.isInInstancedRegion() ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        if (isNonZero(this.config.pause() ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        ChambersTask.layout = this.plugin.getLayout();
        if (isNull(ChambersTask.layout)) {
            return intConstants[1] != 0;
        }
        this.player = Players.getLocal();
        if (isNull(this.player)) {
            return intConstants[1] != 0;
        }
        if (isZero(this.isChamberActive() ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        this.flickPrayers();
        this.equipSetup();
        return this.doTask();
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    protected boolean isPlanValid() {
        int n;
        checkUnknown: {
            if (isZero(ChambersTask.layout.getRooms().contains(ChamberBoss.UNKNOWN_COMBAT) ? 1 : 0)) {
                if (isZero(ChambersTask.layout.getRooms().contains(ChamberBoss.UNKNOWN_PUZZLE) ? 1 : 0)) {
                    n = intConstants[0];
                    "".length();
                    if (-"   ".length() >= 0) {
                        return ((0xB4 ^ 0xC6) & ~(0x54 ^ 0x12) & 1) != 0x0;
                    }
                    break checkUnknown;
                }
            }
            n = intConstants[1];
        }
        if (isZero(n)) {
            return intConstants[1] != 0;
        }
        final List<ChamberBoss> rooms = ChambersTask.layout.getRooms();
        final List<ChamberBoss> combatRooms = new ArrayList<ChamberBoss>();
        final List<ChamberBoss> puzzleRooms = new ArrayList<ChamberBoss>();
        int i = intConstants[1];
        while (isLessThan(i, rooms.size())) {
            final ChamberBoss chamberBoss = rooms.get(i);
            if (isNotSame(chamberBoss, ChamberBoss.START) && isNotSame(chamberBoss, ChamberBoss.SCAVENGERS) && isNotSame(chamberBoss, ChamberBoss.FARMING)) {
                if (isSame(chamberBoss, ChamberBoss.END)) {
                    "".length();
                    if (-" ".length() == "   ".length()) {
                        return ((0x9D ^ 0x9A) & ~(0x67 ^ 0x70) & 1) != 0x0;
                    }
                }
                else {
                    if (isSame(chamberBoss.getType(), ChamberType.COMBAT)) {
                        combatRooms.add(chamberBoss);
                        "".length();
                    }
                    if (isSame(chamberBoss.getType(), ChamberType.PUZZLE)) {
                        puzzleRooms.add(chamberBoss);
                        "".length();
                    }
                }
            }
            ++i;
            "".length();
            if (((0x3C ^ 0x27) & (0x3C ^ 0x27 ^ -" ".length())) >= "   ".length()) {
                return ((0x4D ^ 0x21) & ~(0x8B ^ 0xAF) & 1) != 0x0;
            }
        }
        if (isZero(this.config.enableCrabs() ? 1 : 0) && isNonZero(ChambersTask.layout.getRooms().contains(ChamberBoss.CRABS) ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        if (isZero(this.config.enableIceDemon() ? 1 : 0) && isNonZero(ChambersTask.layout.getRooms().contains(ChamberBoss.ICE_DEMON) ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        if (isZero(this.config.enableThieving() ? 1 : 0) && isNonZero(ChambersTask.layout.getRooms().contains(ChamberBoss.THIEVING) ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        if (isZero(this.config.enableTightrope() ? 1 : 0) && isNonZero(ChambersTask.layout.getRooms().contains(ChamberBoss.TIGHTROPE) ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        final List<ChamberBoss> enabledBosses = new ArrayList<ChamberBoss>();
        if (isNonZero(this.config.enableVespula() ? 1 : 0) && isNonZero(ChambersTask.layout.canDoVespula() ? 1 : 0)) {
            enabledBosses.add(ChamberBoss.VESPULA);
            "".length();
        }
        if (isNonZero(this.config.enableVasa() ? 1 : 0)) {
            enabledBosses.add(ChamberBoss.VASA);
            "".length();
        }
        if (isNonZero(this.config.enableTekton() ? 1 : 0)) {
            enabledBosses.add(ChamberBoss.TEKTON);
            "".length();
        }
        if (isNonZero(this.config.enableMuttadiles() ? 1 : 0)) {
            enabledBosses.add(ChamberBoss.MUTTADILES);
            "".length();
        }
        if (isNonZero(this.config.enableGuardians() ? 1 : 0)) {
            enabledBosses.add(ChamberBoss.GUARDIANS);
            "".length();
        }
        if (!isNonZero(enabledBosses.containsAll(combatRooms) ? 1 : 0) || !isIntEqual(combatRooms.size(), intConstants[2])) {
            return intConstants[1] != 0;
        }
        return intConstants[0] != 0;
    }

    private void equipSetup() {
        final EquipmentSetup equipmentSetup = this.getEquipmentSetup();
        if (isNull(equipmentSetup)) {
            return;
        }
        if (isNonZero(equipmentSetup.isEquipped() ? 1 : 0)) {
            return;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0) && isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNotPositive(equipmentSetup.get(EquipmentInventorySlot.SHIELD))) {
            this.plugin.makeInventorySpace();
            "".length();
        }
        Gear.swapTo(equipmentSetup);
        "".length();
    }

    public abstract boolean isChamberActive();

    protected boolean pickUpSecondaryItem() {
        final TileItem tileItem = TileItems.getNearest(candidate -> {
            int n;
            if (isIntEqual(candidate.getId(), intConstants[7]) && isNonZero(Reachable.isWalkable(candidate.getWorldLocation()) ? 1 : 0)) {
                n = intConstants[0];
                "".length();
                if ((0x3 ^ 0x29 ^ (0xD1 ^ 0xA9)) < "  ".length()) {
                    return ((0x22 ^ 0x2E) & ~(0x4 ^ 0x30) & 1) != 0x0;
                }
            } else {
                n = intConstants[1];
            }
            return (n & 1) != 0x0;
        });
        if (isNull(tileItem)) {
            return intConstants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            this.plugin.makeInventorySpace();
            "".length();
            return intConstants[0] != 0;
        }
        if (isNonZero(this.player.isMoving() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        tileItem.interact(ChambersTask.stringConstants[intConstants[2]]);
        return intConstants[0] != 0;
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }
}
