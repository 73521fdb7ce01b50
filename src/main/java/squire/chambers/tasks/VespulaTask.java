package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vespula", priority = 10000, blocking = true)
public class VespulaTask extends ChambersTask {
    private RaidRoom currentRoom;
    private RaidRoom nextRoom;
    private int roomIndex = -1;
    private int lastAttackTick = -1;

    private final int varbitId = 5417;

    @Inject
    protected VespulaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isChamberActive() {
        this.currentRoom = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();

        return currentRoom.room == ChamberBoss.VESPULA;
    }

    @Override
    public boolean doTask() {
        NPC vespulaNormal = NPCs.getNearest(npc ->
                npc.getName().contains(s(20)) &&
                        currentRoom.containsLocatable(npc)
        );

        NPC vespulaEgg = NPCs.getNearest(npc ->
                npc.getName().contains(s(19)) &&
                        currentRoom.containsLocatable(npc)
        );

        if (vespulaEgg == null && vespulaNormal == null) {
            if (lootItems()) {
                return true;
            }
            return moveToExit();
        } else {
            if (player.distanceTo(currentRoom.entrancePoint) <= 1) {
                if (handleDialogOrLogout()) return true;
            }
            drinkPotion();
            ensureAttackStyle();
            if (client.getTickCount() - lastAttackTick <= 2 && Prayers.getPoints() > 0) {
                if (vespulaEgg == null) return false;
                vespulaEgg.interact(s(0));
                return true;
            }
            WorldPoint attackPoint = BossWaypoint.VESPULA_ATTACK_POINT.toWorldPoint(currentRoom);
            if (player.getWorldLocation().equals(attackPoint)) {
                System.out.println(s(1));
                lastAttackTick = client.getTickCount();
                return true;
            } else {
                Movement.setDestination(attackPoint);
                return true;
            }
        }
    }

    private boolean handleDialogOrLogout() {
        TileObject object = TileObjects.getNearest(gameObject ->
                gameObject.getName().toLowerCase().contains(s(8)) &&
                        gameObject.hasAction(s(9))
        );

        if (object == null) {
            System.out.println(s(5));
            return false;
        }

        if (Dialog.isViewingOptions() && Dialog.getName().contains(s(6))) {
            Dialog.chooseOption(s(7));
            return true;
        }
        Game.logout();
        return true;
    }

    private boolean drinkPotion() {
        Item potion = Inventory.getFirst(item -> item.getName().startsWith(s(13)));
        if (potion == null) return false;
        if (Static.getClient().getVarbitValue(this.varbitId) > 0) {
            return false;
        }
        potion.interact(s(3));

        return true;
    }

    private boolean moveToExit() {
        if (Reachable.isWalkable(currentRoom.exitPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.entrancePoint)) {
                return false;
            }
            Movement.setDestination(nextRoom.entrancePoint);
            return true;
        }

        TileObject portal = findTargetObject();
        if (portal == null) {
            Movement.setDestination(currentRoom.origin.dx(16).dy(16));
            return true;
        }
        if (player.isMoving() || player.isAnimating())
            return false;

        portal.interact(s(2));
        return true;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(gameObject -> gameObject.getName().equals(s(16)) &&
                        gameObject.hasAction(s(17)) &&
                        currentRoom.containsLocatable(gameObject));
    }

    private boolean lootItems() {
        if (Inventory.isFull()) return false;

        TileItem item = TileItems.getNearest(i ->
                i.getName().startsWith(s(12)) &&
                        currentRoom.containsLocatable(i) &&
                        Reachable.isInteractable(i)
        );

        if (!Inventory.contains(i -> i.getName().startsWith(s(11)))) {
            item = TileItems.getNearest(i ->
                    i.getName().startsWith(s(10)) &&
                            currentRoom.containsLocatable(i) &&
                            Reachable.isInteractable(i)
            );
        }

        if (item == null) return false;
        item.interact(s(4));
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentLoader.toEquipmentSetup(EquipmentLoader.getSetForTarget(ChamberBoss.VESPULA));
    }

    @Override
    public List<Prayer> getPrayersToFlick() {
        List<Prayer> prayers = new ArrayList<>();
        if (NPCs.getNearest(npc -> npc.getName().contains(s(18))) == null)
            return null;

        if (player.distanceTo(currentRoom.entrancePoint) <= 1)
            return null;

        List<Prayer> selectedPrayers = Prayers.getOffensive();
        prayers.add(Prayer.REDEMPTION);
        prayers.addAll(selectedPrayers);
        return prayers;
    }

    public void ensureAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped() &&
                Combat.getAttackStyle() != Combat.AttackStyle.FOURTH &&
                Equipment.contains(item ->
                        item.getName().toLowerCase().contains(s(14)) ||
                                item.getName().toLowerCase().contains(s(15)))) {
            Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
        }
    }

    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static String s(int i) {
        return strings[i];
    }

    private static void initConstants() {
        constants = new int[24];
        constants[0] = -1;
        constants[1] = 5417;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 0;
        constants[5] = 16;
        constants[6] = 3;
        constants[7] = 4;
        constants[8] = 5;
        constants[9] = 6;
        constants[10] = 7;
        constants[11] = 8;
        constants[12] = 9;
        constants[13] = 10;
        constants[14] = 11;
        constants[15] = 12;
        constants[16] = 13;
        constants[17] = 14;
        constants[18] = 15;
        constants[19] = 17;
        constants[20] = 18;
        constants[21] = 19;
        constants[22] = 20;
        constants[23] = 21;
    }

    private static void initStrings() {
        strings = new String[constants[23]];
        strings[constants[4]] = xorDecode("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[6]] = decryptWithDigestKey("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = xorDecode("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptWithDigestKey("", "");
        strings[constants[11]] = decryptWithDigestKey("", "");
        strings[constants[12]] = decryptDes("", "");
        strings[constants[13]] = decryptDes("", "");
        strings[constants[14]] = decryptWithDigestKey("", "");
        strings[constants[15]] = xorDecode("", "");
        strings[constants[16]] = decryptDes("", "");
        strings[constants[17]] = decryptDes("", "");
        strings[constants[18]] = xorDecode("", "");
        strings[constants[5]] = decryptWithDigestKey("", "");
        strings[constants[19]] = xorDecode("", "");
        strings[constants[20]] = xorDecode("", "");
        strings[constants[21]] = decryptWithDigestKey("", "");
        strings[constants[22]] = decryptDes("", "");
    }

    private static String decryptWithDigestKey(String paramString1, String paramString2) {
        try {
            SecretKeySpec localSecretKeySpec = new SecretKeySpec(MessageDigest.getInstance(
                    "").digest(paramString2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher localCipher = Cipher.getInstance("");
            localCipher.init(constants[3], localSecretKeySpec);
            return new String(localCipher.doFinal(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    private static boolean isLessThan(int paramInt1, int paramInt2) {
        return paramInt1 < paramInt2;
    }

    private static String xorDecode(String paramString1, String paramString2) {
        paramString1 = new String(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar1 = paramString2.toCharArray();
        int j = constants[4];
        char[] arrayOfChar2 = paramString1.toCharArray();
        int k = arrayOfChar2.length;
        int m = constants[4];
        while (isLessThan(m, k)) {
            char c = arrayOfChar2[m];
            localStringBuilder.append((char) (c ^ arrayOfChar1[(j++ % arrayOfChar1.length)]));
            m += constants[2];
        }
        return String.valueOf(localStringBuilder);
    }


    private static String decryptDes(String paramString1, String paramString2) {
        try {
            SecretKeySpec localSecretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(paramString2.getBytes(StandardCharsets.UTF_8)),
                    constants[11]), "DES");
            Cipher localCipher = Cipher.getInstance("DES");
            localCipher.init(constants[3], localSecretKeySpec);
            return new String(localCipher.doFinal(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }
}
