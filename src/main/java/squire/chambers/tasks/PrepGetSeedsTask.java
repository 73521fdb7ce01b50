package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Prep Get Seeds", priority = 21020, blocking = true)
public class PrepGetSeedsTask
    extends ChambersPrepTask
{
    private static String[] lookupStrings;
    private static int[] constants;
    RaidRoom secondLastRoom;
    RaidRoom lastRoom;

    static {
        initConstants();
        initLookupStrings();
    }

    private static boolean isGreater(final int lhs, final int rhs) {
        return lhs > rhs;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String str, final String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),
                         StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = PrepGetSeedsTask.constants[0];
        final char[] charArray2 = str.toCharArray();
        final int length = charArray2.length;
        int j = PrepGetSeedsTask.constants[0];
        while (isLess(j, length)) {
            sb.append((char) (charArray2[j] ^ charArray[n % charArray.length]));
            ++n;
            ++j;
        }
        return String.valueOf(sb);
    }

    @Override
    public boolean isChamberActive() {
        if (notEquals(this.player.getPlane(), PrepGetSeedsTask.constants[6])) {
            return PrepGetSeedsTask.constants[0] != 0;
        }
        final int[] itemIds = new int[PrepGetSeedsTask.constants[1]];
        itemIds[PrepGetSeedsTask.constants[0]] = PrepGetSeedsTask.constants[4];
        if (isFalse(Inventory.contains(itemIds) ? 1 : 0)) {
            return PrepGetSeedsTask.constants[0] != 0;
        }
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        this.secondLastRoom = this.getSecondLastRoom();
        this.lastRoom = this.getLastRoom();
        final int n = (isSame(this.room.room, ChamberBoss.FARMING) || isSame(this.room.room, ChamberBoss.END)) ?
                      PrepGetSeedsTask.constants[1] :
                      PrepGetSeedsTask.constants[0];
        "".length();
        if ("   ".length() == "  ".length()) {
            return ((0x7A ^ 0x7D) & ~(0x27 ^ 0x38)) != 0x0;
        }
        return (n & 0x1) != 0x0;
    }

    private RaidRoom getSecondLastRoom() {
        final List<RaidRoom> rooms = this.plugin.getRooms();
        return rooms.get(rooms.size() - PrepGetSeedsTask.constants[6]);
    }

    @Inject
    protected PrepGetSeedsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    private static boolean notEquals(final int lhs, final int rhs) {
        return lhs != rhs;
    }

    private static boolean isSame(final Object lhs, final Object rhs) {
        return lhs == rhs;
    }

    private static String decryptDes(final String input, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)),
                    PrepGetSeedsTask.constants[11]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(PrepGetSeedsTask.constants[6], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
                              StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isTrue(final int value) {
        return value != 0;
    }

    @Override
    public boolean runTask() {
        if (isSame(ProgressVarbits.getProgressState(), ChamberProgress.REACHED_BOTTOM)) {
            return PrepGetSeedsTask.constants[0] != 0;
        }
        final int[] countIds = new int[PrepGetSeedsTask.constants[1]];
        countIds[PrepGetSeedsTask.constants[0]] = PrepGetSeedsTask.constants[2];
        if (isGreater(Inventory.getCount(PrepGetSeedsTask.constants[1] != 0, countIds),
                      PrepGetSeedsTask.constants[3])) {
            if (isSame(this.room.room, ChamberBoss.FARMING)) {
                final int[] itemIds = new int[PrepGetSeedsTask.constants[1]];
                itemIds[PrepGetSeedsTask.constants[0]] = PrepGetSeedsTask.constants[4];
                if (isTrue(Inventory.contains(itemIds) ? 1 : 0)) {
                    final int[] dropIds = new int[PrepGetSeedsTask.constants[1]];
                    dropIds[PrepGetSeedsTask.constants[0]] = PrepGetSeedsTask.constants[4];
                    Inventory.dropAll(dropIds);
                    "".length();
                }
                return PrepGetSeedsTask.constants[0] != 0;
            }
            if (isTrue(Reachable.isWalkable(this.secondLastRoom.exitPoint) ? 1 : 0)) {
                Movement.setDestination(this.secondLastRoom.origin.dx(PrepGetSeedsTask.constants[5]).dy(PrepGetSeedsTask.constants[5]));
                return PrepGetSeedsTask.constants[1] != 0;
            }
            final TileObject ward = this.findTargetObject();
            if (isNull(ward)) {
                Movement.setDestination(this.lastRoom.entrancePoint);
                return PrepGetSeedsTask.constants[1] != 0;
            }
            if (isFalse(this.player.isMoving() ? 1 : 0) && !isTrue(this.player.isAnimating() ? 1 : 0)) {
                ward.interact(PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[0]]);
                return PrepGetSeedsTask.constants[1] != 0;
            }
            return PrepGetSeedsTask.constants[1] != 0;
        } else if (isSame(this.room.room, ChamberBoss.FARMING)) {
            Movement.setDestination(this.nextRoom.entrancePoint);
            return PrepGetSeedsTask.constants[1] != 0;
        } else {
            final TileObject locatable = TileObjects.getNearest(tileObject -> {
                if (isTrue(tileObject.getName().contains(PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[3]])
                                           ? 1
                                           : 0)) {
                    final String[] actions = new String[PrepGetSeedsTask.constants[1]];
                    actions[PrepGetSeedsTask.constants[0]] = PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[9]];
                    if (isTrue(tileObject.hasAction(actions) ? 1 : 0)) {
                        return PrepGetSeedsTask.constants[1] != 0;
                    }
                }
                return PrepGetSeedsTask.constants[0] != 0;
            });
            if (isNotNull(locatable) && !isFalse(Reachable.isInteractable(locatable) ? 1 : 0)) {
                if (isFalse(this.player.isMoving() ? 1 : 0) && !isTrue(this.player.isAnimating() ? 1 : 0)) {
                    locatable.interact(PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[6]]);
                    return PrepGetSeedsTask.constants[1] != 0;
                }
                return PrepGetSeedsTask.constants[1] != 0;
            }
            else {
                final TileObject locatable2 = this.findTargetObject();
                if (isNull(locatable2)) {
                    Movement.setDestination(this.lastRoom.entrancePoint);
                    return PrepGetSeedsTask.constants[1] != 0;
                }
                if (isFalse(this.player.isMoving() ? 1 : 0) && !isTrue(this.player.isAnimating() ? 1 : 0)) {
                    locatable2.interact(PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[1]]);
                    return PrepGetSeedsTask.constants[1] != 0;
                }
                return PrepGetSeedsTask.constants[1] != 0;
            }
        }
    }

    private static boolean isLess(final int lhs, final int rhs) {
        return lhs < rhs;
    }

    private static void initLookupStrings() {
        PrepGetSeedsTask.lookupStrings = new String[PrepGetSeedsTask.constants[10]];
        PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[0]] = decryptDes("", "");
        PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[1]] = decryptWithDigest("", "");
        PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[6]] = decodeXor("", "");
        PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[7]] = decodeXor("", "");
        PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[8]] = decryptDes("", "");
        PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[3]] = decryptDes("", "");
        PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[9]] = decodeXor("", "");
    }

    private static void initConstants() {
        PrepGetSeedsTask.constants = new int[12];
        PrepGetSeedsTask.constants[0] = 0;
        PrepGetSeedsTask.constants[1] = " ".length();
        PrepGetSeedsTask.constants[2] = 20909;
        PrepGetSeedsTask.constants[3] = 5;
        PrepGetSeedsTask.constants[4] = 5341;
        PrepGetSeedsTask.constants[5] = 15;
        PrepGetSeedsTask.constants[6] = "  ".length();
        PrepGetSeedsTask.constants[7] = "   ".length();
        PrepGetSeedsTask.constants[8] = 4;
        PrepGetSeedsTask.constants[9] = 6;
        PrepGetSeedsTask.constants[10] = 7;
        PrepGetSeedsTask.constants[11] = 8;
    }

    private RaidRoom getLastRoom() {
        final List<RaidRoom> rooms = this.plugin.getRooms();
        return rooms.get(rooms.size() - PrepGetSeedsTask.constants[1]);
    }

    private static boolean isNull(final Object value) {
        return value == null;
    }

    private static String decryptWithDigest(final String input, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(PrepGetSeedsTask.constants[6], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
                              StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isFalse(final int value) {
        return value == 0;
    }

    private static boolean isNotNull(final Object value) {
        return value != null;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(tileObject -> {
            if (isTrue(tileObject.getName().equals(PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[7]]) ? 1 : 0)) {
                final String[] actions = new String[PrepGetSeedsTask.constants[1]];
                actions[PrepGetSeedsTask.constants[0]] = PrepGetSeedsTask.lookupStrings[PrepGetSeedsTask.constants[8]];
                if (isTrue(tileObject.hasAction(actions) ? 1 : 0) && isTrue(this.room.containsLocatable(tileObject) ? 1 : 0)) {
                    return PrepGetSeedsTask.constants[1] != 0;
                }
            }
            return PrepGetSeedsTask.constants[0] != 0;
        });
    }
}
