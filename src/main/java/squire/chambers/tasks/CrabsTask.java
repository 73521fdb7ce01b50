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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Crabs", priority = 10000, blocking = true, register = true)
public class CrabsTask extends ChambersTask
{
    private RaidRoom currentRoom;
    private int roomIndex = -1;
    // Encrypted string table, decrypted once when the class is loaded
    private static String[] STRINGS;
    List<NpcEntry> trackedNpcs = new ArrayList<>();
    private int lastInteractTick = -1;
    private RaidRoom nextRoom;

    static
    {
        initStrings();
    }

    @Inject
    protected CrabsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean isChamberActive()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return currentRoom.room == ChamberBoss.CRABS;
    }

    @Override
    public List<Prayer> getPrayersToFlick()
    {
        if (NPCs.getNearest(npc -> npc.getName().contains(STRINGS[55])) == null)
        {
            return null;
        }
        return List.of(Prayer.PROTECT_FROM_MELEE);
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    private void equipCapeAndWeapon()
    {
        final int capeId = this.getCapeId();
        if (!Equipment.contains(capeId))
        {
            final Item cape = Inventory.getFirst(capeId);
            if (cape != null)
            {
                cape.interact(STRINGS[8], STRINGS[9], STRINGS[10]);
            }
        }

        final int weaponId = this.getWeaponId();
        if (Equipment.contains(weaponId))
        {
            return;
        }

        Item weapon = Inventory.getFirst(weaponId);
        if (weapon == null)
        {
            return;
        }

        final boolean twoHanded = Static.getItemManager().getItemStats(weaponId, false).getEquipment().isTwoHanded();
        if (Inventory.isFull() && twoHanded)
        {
            plugin.makeInventorySpace();
            return;
        }

        weapon.interact(STRINGS[11], STRINGS[12]);
    }

    private boolean isTracked(final NPC npc)
    {
        if (npc == null)
        {
            System.out.println(STRINGS[3]);
            return false;
        }
        for (int i = 0; i < trackedNpcs.size(); i++)
        {
            final NpcEntry entry = trackedNpcs.get(i);
            if (entry == null)
            {
                continue;
            }

            if(entry.getNpc() == null){
                continue;
            }

            if (entry.getNpc().equals(npc) || npc.getWorldLocation().equals(entry.getNpc().getWorldLocation()))
            {

                return true;
            }
        }

        return false;
    }

    private int getCapeId()
    {
        return plugin.getOlmLeftHandSetup().get(EquipmentInventorySlot.CAPE);
    }

    private void attackNearestCrab()
    {
        final NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[48]) && !isTracked(npc));

        // Make sure the backup weapon is worn
        equipBackupWeapon();

        if (nearest == null || nearest.getInteracting() != null)
        {
            return;
        }

        // Wait a few ticks between attack attempts
        if (client.getTickCount() - lastInteractTick < 5)
        {
            return;
        }

        nearest.interact(STRINGS[2]);
        lastInteractTick = client.getTickCount();
    }

    private List<WorldPoint> buildPath(WorldPoint... path)
    {
        List<WorldPoint> result = new ArrayList<>();
        TileObject anchor = TileObjects.getNearest(tileObject -> tileObject.getName().contains(STRINGS[42]));
        if (anchor == null)
        {
            System.out.println(STRINGS[41]);
            return null;
        }
        final WorldPoint anchorCenter = anchor.getWorldArea().getCenter();

        List<WorldPoint> pathPts = new ArrayList<>();
        WorldPoint lastPt = new WorldPoint(0, 0, 0);

        for (int i = 0; i < path.length; i++)
        {
            System.out.println(lastPt + "" + path[i]);

            pathPts = getLinePoints(i == 0 ? anchorCenter : lastPt, path[i]);

            result.addAll(pathPts);

            lastPt = pathPts.stream().max(Comparator.comparingDouble(value -> value.distanceTo2DHypotenuse(anchorCenter))).get();
        }

        return result;
    }

    private TileObject findRoomObject()
    {
        return TileObjects.getNearest(tileObject -> tileObject.getName().equals(STRINGS[53])
                && tileObject.hasAction(STRINGS[54]) && currentRoom.containsLocatable(tileObject));
    }

    private int getWeaponId()
    {
        return plugin.getOlmLeftHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getSecondaryWeaponId()
    {
        return plugin.getOlmHeadSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getBackupWeaponId()
    {
        return plugin.getOlmRightHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private List<WorldPoint> getLinePoints(WorldPoint src, WorldPoint dest)
    {
        List<WorldPoint> result = new ArrayList<>();

        // Vertical
        if (src.getWorldX() == dest.getWorldX())
        {
            final int diff = Math.abs(dest.getWorldY() - src.getWorldY());
            if (dest.getWorldY() > src.getWorldY())
            {
                result = new WorldArea(src, 1, diff).toWorldPointList();
            }
            else
            {
                result = new WorldArea(dest, 1, diff).toWorldPointList();
            }
        }

        // Horizontal
        if (src.getWorldY() == dest.getWorldY())
        {
            final int diff = Math.abs(dest.getWorldX() - src.getWorldX());
            if (dest.getWorldX() > src.getWorldX())
            {
                result = new WorldArea(src, diff, 1).toWorldPointList();
            }
            else
            {
                result = new WorldArea(dest, diff, 1).toWorldPointList();
            }
        }

        result.remove(dest);
        return result;
    }

    private WorldPoint findStepPoint(
            WorldPoint point,
            NPC npc,
            List<WorldPoint>
                    pts
    )
    {
        return point.createWorldArea(1)
                .toWorldPointList()
                .stream()
                .filter(t -> Reachable.isWalkable(t) && !t.equals(point) && !pts.contains(t))
                .min(Comparator.<WorldPoint>comparingDouble(value -> point.distanceTo2DHypotenuse(value))
                        .thenComparingDouble(value -> -npc.distanceTo(value)))
                .orElse(null);
    }

    private void walkPath(WorldPoint startPoint, final boolean doUse, WorldPoint... waypoints)
    {
        System.out.println(Arrays.toString(waypoints));
        final List<WorldPoint> pathPoints = buildPath(waypoints);

        NPC crab = NPCs.getNearest(startPoint, npc -> npc.getName().contains(STRINGS[47])
                && npc.getInteracting() != null && npc.getInteracting().equals(player) && !isTracked(npc));

        if (crab == null)
        {
            attackNearestCrab();
            return;
        }

        if (pathPoints == null)
        {
            return;
        }

        WorldPoint stepPoint = findStepPoint(startPoint, crab, pathPoints);

        if (doUse && crab.getWorldLocation().equals(startPoint))
        {
            if (player.getWorldLocation().distanceTo2DHypotenuse(startPoint) == 1)
            {
                useItemOnNpc(crab);
                return;
            }
        }

        if (!crab.isMoving() || !(crab.distanceTo(player) < 3))
        {
            Movement.setDestination(stepPoint);
        }
    }

    private void useItemOnNpc(NPC crab)
    {
        Item item = Inventory.getFirst(i -> i.getName().startsWith(STRINGS[46]));
        if (item != null)
        {
            item.interact(STRINGS[4]);
        }
        crab.interact(STRINGS[5]);
    }

    private boolean matchesCrabType(
            final String name,
            final NPC npc
    )
    {
        if (npc == null)
        {
            System.out.println(STRINGS[29]);
            return false;
        }
        // String switch over the decrypted target names
        int type = -1;
        switch (name.hashCode())
        {
            case -1801391991:
            {
                if (name.equals(STRINGS[30]))
                {
                    type = 0;
                }
                break;
            }
            case -1650372460:
            {
                if (name.equals(STRINGS[33]))
                {
                    type = 3;
                }
                break;
            }
            case 2115395:
            {
                if (name.equals(STRINGS[31]))
                {
                    type = 1;
                }
                break;
            }
            case 64266207:
            {
                if (name.equals(STRINGS[32]))
                {
                    type = 2;
                }
                break;
            }
            default:
            {
                break;
            }
        }
        switch (type)
        {
            case 0:
            {
                return !npc.getName().contains(STRINGS[34]);
            }
            case 1:
            {
                return !npc.getName().contains(STRINGS[35]);
            }
            case 2:
            {
                return false;
            }
            case 3:
            {
                return !npc.getName().contains(STRINGS[36]);
            }
            default:
            {
                System.out.println(name + "");
                return false;
            }
        }
    }

    private boolean approachTarget(final String name, WorldPoint... crabWalkPoints)
    {
        TileObject targetObject = TileObjects.getNearest(to -> to.getName().contains(name) && to.getName().contains(STRINGS[45]));

        if (targetObject == null)
        {
            return true;
        }

        WorldPoint lastPt = new WorldPoint(0, 0, 0);

        if (crabWalkPoints.length == 0)
        {
            return false;
        }

        for (int i = 0; i < crabWalkPoints.length; i++)
        {
            lastPt = crabWalkPoints[i];
            WorldPoint pt = lastPt;

            List<NPC> npcOnPt = NPCs.getAll(npc -> npc.getName().contains(STRINGS[44]) && npc.getWorldLocation().equals(pt));

            if (npcOnPt.size() > 1)
            {
                Movement.setDestination(pt.createWorldArea(4)
                        .toWorldPointList()
                        .stream()
                        .filter(Reachable::isWalkable)
                        .max(Comparator.comparingDouble(value -> value.distanceToHypotenuse(pt)))
                        .orElse(null));
                return false;
            }

            final NPC npc = npcOnPt.isEmpty() ? null : npcOnPt.get(0);

            if (i != crabWalkPoints.length - 1)
            {
                if (!isTracked(npc))
                {
                    walkPath(lastPt, true, Arrays.copyOfRange(crabWalkPoints, 0, i + 1));
                    return false;
                }
                continue;
            }

            final WorldPoint finalPt = lastPt;
            NPC targetNpc = NPCs.getNearest(val -> val.getName().contains(STRINGS[43]) && val.getWorldLocation().equals(finalPt));
            if (matchesCrabType(name, targetNpc))
            {
                handleAction(name);
                targetNpc.interact(STRINGS[28]);
                sleep(1);
                return false;
            }

            walkPath(lastPt, false, crabWalkPoints);

            return false;
        }
        return false;
    }

    private void handleAction(final String name)
    {
        // String switch over the decrypted target names
        int action = -1;
        switch (name.hashCode())
        {
            case -1801391991:
            {
                if (name.equals(STRINGS[37]))
                {
                    action = 0;
                }
                break;
            }
            case -1650372460:
            {
                if (name.equals(STRINGS[40]))
                {
                    action = 3;
                }
                break;
            }
            case 2115395:
            {
                if (name.equals(STRINGS[38]))
                {
                    action = 1;
                }
                break;
            }
            case 64266207:
            {
                if (name.equals(STRINGS[39]))
                {
                    action = 2;
                }
                break;
            }
            default:
            {
                break;
            }
        }
        switch (action)
        {
            case 0:
            {
                equipCapeAndWeapon();
                return;
            }
            case 1:
            {
                equipSecondaryWeapon();
                return;
            }
            case 3:
            {
                equipBackupWeapon();
                return;
            }
            case 2:
            default:
            {
                return;
            }
        }
    }

    private boolean navigateToExit()
    {

        if (Reachable.isWalkable(currentRoom.exitPoint))
        {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.entrancePoint))
            {
                return false;
            }

            Movement.setDestination(nextRoom.entrancePoint);
            return true;
        }

        TileObject obj = findRoomObject();
        if (obj == null)
        {
            return false;
        }

        if (player.isMoving() || player.isAnimating())
        {
            return false;
        }

        obj.interact(STRINGS[0]);
        return true;
    }

    private void equipBackupWeapon()
    {
        final int weaponId = getBackupWeaponId();
        if (Equipment.contains(weaponId))
        {
            return;
        }

        final Item weapon = Inventory.getFirst(weaponId);
        if (weapon == null)
        {
            return;
        }

        weapon.interact(STRINGS[6], STRINGS[7]);
    }

    @Override
    public boolean doTask(){
        NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[56]));
        if (nearest == null)
        {
            return navigateToExit();
        }

        if (fetchItem())
        {
            return true;
        }

        // Forget tracked crabs once an entry gets too old
        checkTimeouts();

        handleCrabsTemplate();

        return true;
    }

    private boolean checkTimeouts()
    {
        for (int i = 0; i < trackedNpcs.size(); i++)
        {
            final NpcEntry entry = trackedNpcs.get(i);
            if (entry == null)
            {
                continue;
            }

            if (entry.getNpc() == null)
            {
                continue;
            }

            if (client.getTickCount() - entry.getLastSeenTick() > 45)
            {
                trackedNpcs.clear();
                return true;
            }
        }
        return false;
    }

    private void handleCrabsTemplate()
    {
        final WorldPoint entranceBase1 = BossWaypoint.CRABS_BASE_1.toWorldPoint(currentRoom);
        final WorldPoint entranceBase2 = BossWaypoint.CRABS_BASE_2.toWorldPoint(currentRoom);
        final WorldPoint movablePoint1 = BossWaypoint.CRABS_MOVABLE_1.toWorldPoint(currentRoom);
        final WorldPoint movablePoint2 = BossWaypoint.CRABS_MOVABLE_2.toWorldPoint(currentRoom);
        final WorldPoint movablePoint3 = BossWaypoint.CRABS_MOVABLE_3.toWorldPoint(currentRoom);
        final WorldPoint movablePoint4 = BossWaypoint.CRABS_MOVABLE_4.toWorldPoint(currentRoom);

        if (currentRoom.template == ChamberTemplate.TEMPLATE_WEST)
        {
            if (!approachTarget(STRINGS[20], entranceBase1, entranceBase2, movablePoint1))
            {
                return;
            }
            if (!approachTarget(STRINGS[21], entranceBase1, entranceBase2, movablePoint2))
            {
                return;
            }
            if (!approachTarget(STRINGS[22], entranceBase1, entranceBase2, movablePoint3))
            {
                return;
            }
            if (!approachTarget(STRINGS[23], entranceBase1, entranceBase2, movablePoint4))
            {
                return;
            }
        }

        if (currentRoom.template == ChamberTemplate.TEMPLATE_EAST)
        {
            final WorldPoint singlePoint = BossWaypoint.CRABS_SINGLE.toWorldPoint(currentRoom);

            if (!approachTarget(STRINGS[24], singlePoint))
            {
                if (player.isMoving())
                {
                    return;
                }

                final List<WorldPoint> pathPoints = buildPath(singlePoint);
                if (pathPoints == null)
                {
                    return;
                }
                final NPC crab = NPCs.getNearest(val -> pathPoints.contains(val.getWorldLocation()) && !val.isMoving() && !val.getWorldLocation().equals(singlePoint));
                if (crab != null)
                {
                    Movement.setDestination(singlePoint.createWorldArea(4)
                            .toWorldPointList()
                            .stream()
                            .filter(Reachable::isWalkable)
                            .max(Comparator.comparingDouble(value -> value.distanceToHypotenuse(singlePoint)))
                            .orElse(null));
                }
                return;
            }
            if (!approachTarget(STRINGS[25], entranceBase1, entranceBase2, movablePoint1))
            {
                return;
            }
            if (!approachTarget(STRINGS[26], entranceBase1, entranceBase2, movablePoint2))
            {
                return;
            }

            final WorldPoint doublePoint1 = BossWaypoint.CRABS_DOUBLE_1.toWorldPoint(currentRoom);
            final WorldPoint doublePoint2 = BossWaypoint.CRABS_DOUBLE_2.toWorldPoint(currentRoom);

            if (!approachTarget(STRINGS[27], doublePoint1, doublePoint2))
            {
                return;
            }
        }
    }

    @Subscribe
    private void onGraphicChanged(final GraphicChanged event)
    {
        final Actor actor = event.getActor();
        if (actor.getName().contains(STRINGS[18]) && actor.getGraphic() == 245)
        {
            trackNpc((NPC) actor);
            System.out.println(STRINGS[19]);
        }
    }

    private void trackNpc(final NPC npc)
    {
        int index = 0;
        for (; index < trackedNpcs.size(); index++)
        {
            final NPC localNpc = trackedNpcs.get(index).getNpc();
            if (localNpc == null)
            {
                continue;
            }

            if (localNpc == npc)
            {
                break;
            }
        }

        if (index >= trackedNpcs.size())
        {
            trackedNpcs.add(new NpcEntry(npc, client.getTickCount()));
            System.out.println(STRINGS[16]);
        }

        else
        {
            trackedNpcs.get(index).setLastSeenTick(client.getTickCount());
            System.out.println(STRINGS[17]);
        }
    }

    private boolean fetchItem()
    {
        if (Inventory.contains(2347))
        {
            return false;
        }

        Item inventoryItem = Inventory.getFirst(i -> i.getName().startsWith(STRINGS[52]));
        Item equippedItem = Equipment.getFirst(i -> i.getName().startsWith(STRINGS[51]));

        if (inventoryItem == null && equippedItem == null)
        {
            if (Inventory.isFull())
            {
                plugin.makeInventorySpace();
                return true;
            }

            TileObject source = TileObjects.getNearest(tileObject -> tileObject.getName().contains(STRINGS[49]) &&
                    tileObject.hasAction(STRINGS[50]));

            if (source == null)
            {
                return false;
            }

            source.interact(STRINGS[1]);
            return true;
        }

        return false;
    }

    private void equipSecondaryWeapon()
    {
        final int weaponId = getSecondaryWeaponId();
        if (Equipment.contains(weaponId))
        {
            return;
        }

        final Item weapon = Inventory.getFirst(weaponId);
        if (weapon == null)
        {
            return;
        }

        weapon.interact(STRINGS[13], STRINGS[14], STRINGS[15]);
    }

    private static void initStrings()
    {
        STRINGS = new String[57];
        STRINGS[0] = decryptCipher("", "");
        STRINGS[1] = decryptCipher("", "");
        STRINGS[2] = decryptXor("", "");
        STRINGS[3] = decryptCipher("", "");
        STRINGS[4] = decryptCipher("", "");
        STRINGS[5] = decryptCipher("", "");
        STRINGS[6] = decryptCipher("", "");
        STRINGS[7] = decryptDes("", "");
        STRINGS[8] = decryptCipher("", "");
        STRINGS[9] = decryptDes("", "");
        STRINGS[10] = decryptCipher("", "");
        STRINGS[11] = decryptCipher("", "");
        STRINGS[12] = decryptDes("", "");
        STRINGS[13] = decryptCipher("", "");
        STRINGS[14] = decryptDes("", "");
        STRINGS[15] = decryptDes("", "");
        STRINGS[16] = decryptDes("", "");
        STRINGS[17] = decryptCipher("", "");
        STRINGS[18] = decryptDes("", "");
        STRINGS[19] = decryptDes("", "");
        STRINGS[20] = decryptDes("", "");
        STRINGS[21] = decryptCipher("", "");
        STRINGS[22] = decryptXor("", "");
        STRINGS[23] = decryptXor("", "");
        STRINGS[24] = decryptDes("", "");
        STRINGS[25] = decryptCipher("", "");
        STRINGS[26] = decryptDes("", "");
        STRINGS[27] = decryptXor("", "");
        STRINGS[28] = decryptCipher("", "");
        STRINGS[29] = decryptXor("", "");
        STRINGS[30] = decryptCipher("", "");
        STRINGS[31] = decryptCipher("", "");
        STRINGS[32] = decryptDes("", "");
        STRINGS[33] = decryptXor("", "");
        STRINGS[34] = decryptXor("", "");
        STRINGS[35] = decryptXor("", "");
        STRINGS[36] = decryptCipher("", "");
        STRINGS[37] = decryptXor("", "");
        STRINGS[38] = decryptCipher("", "");
        STRINGS[39] = decryptDes("", "");
        STRINGS[40] = decryptDes("", "");
        STRINGS[41] = decryptCipher("", "");
        STRINGS[42] = decryptXor("", "");
        STRINGS[43] = decryptCipher("", "");
        STRINGS[44] = decryptXor("", "");
        STRINGS[45] = decryptXor("", "");
        STRINGS[46] = decryptCipher("", "");
        STRINGS[47] = decryptXor("", "");
        STRINGS[48] = decryptDes("", "");
        STRINGS[49] = decryptDes("", "");
        STRINGS[50] = decryptCipher("", "");
        STRINGS[51] = decryptDes("", "");
        STRINGS[52] = decryptDes("", "");
        STRINGS[53] = decryptCipher("", "");
        STRINGS[54] = decryptXor("", "");
        STRINGS[55] = decryptDes("", "");
        STRINGS[56] = decryptXor("", "");
    }

    private static String decryptXor(String encryption, String key)
    {
        encryption = new String(Base64.getDecoder().decode(encryption.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encryption.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String encryption, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryption.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptCipher(String encryption, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryption.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
