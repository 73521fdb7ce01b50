package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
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
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class SquireChambersTask extends Task
{
    protected final SquireChambersPlugin plugin;
    protected final ChambersTracker tracker;
    protected final SquireChambersConfig config;
    protected final Client client;

    protected Player localPlayer;

    private static String[] strings;

    static
    {
        initStrings();
    }

    public boolean run()
    {
        // Check all conditions

        if (config.pause())
        {
            // If we are paused, we should not execute any actions
            return false;
        }

        if (client.isInInstancedRegion() == false)
        {
            return false;
        }

        // Confirm the local player is valid
        localPlayer = Players.getLocal();

        if (localPlayer == null)
        {
            return false;
        }

        if (ProgressVarbits.getLevelIndex() < 4 || localPlayer.getPlane() != 0)
        {
            return false;
        }

        // Go into task specific logic
        return doAction();
    }

    protected boolean shouldUseSpecialAttack()
    {
        if (!tracker.isEnabled() && !plugin.getTracker().isEnabled() || Combat.getSpecEnergy() < 50)
        {
            return false;
        }
        return true;
    }

    public abstract EquipmentSetup getEquipmentSetup();

    protected void equipSetup()
    {
        EquipmentSetup setup = getEquipmentSetup();

        if (setup == null)
        {
            return;
        }

        if (setup.isEquipped())
        {
            return;
        }

        Gear.swapTo(setup);
    }

    protected boolean shouldDefend()
    {
        if (NPCs.getNearest(npc -> npc.getName().contains(strings[25]) && npc.hasAction(strings[26]) && !npc.isDead()) == null)
        {
            return false;
        }

        if (tracker.isEnabled())
        {
            return !(tracker.getMeleeHandHealth() <= getMeleeThreshold() && tracker.getMeleeHandHealth() != -1 && !(tracker.getMageHandHealth() < getMageThreshold() && tracker.getMageHandHealth() != -1));
        }

        return true;
    }

    protected boolean shouldSwitchAttack()
    {
        if (NPCs.getNearest(npc -> npc.getName().contains(strings[21]) && npc.hasAction(strings[22]) && !npc.isDead()) == null)
        {
            return false;
        }

        if (tracker.isEnabled())
        {
            if (tracker.getMageHandHealth() < getMageThreshold() && tracker.getMageHandHealth() != -1)
            {
                return tracker.getMeleeHandHealth() == 0;
            }

            return tracker.getMeleeHandHealth() != -1 && tracker.getMeleeHandHealth() <= getMeleeThreshold();
        }

        return true;
    }

    public abstract List<Prayer> getPrayers();

    protected TileObject findNearestObject()
    {
        return TileObjects.getNearest(object -> object.getName().contains(strings[29]) &&
                object.hasAction(strings[30]));
    }

    protected int getMageThreshold()
    {
        return config.mageThreshold();
    }

    protected int getMeleeThreshold()
    {
        return config.meleeThreshold();
    }

    public abstract boolean doAction();

    protected WorldPoint getObjectLocation()
    {
        return findNearestObject().getWorldLocation();
    }

    protected WorldArea getWestArea()
    {
        return new WorldArea(getObjectLocation().dx(-4).dy(1), 10, 5);
    }

    protected WorldArea getNorthArea()
    {
        return new WorldArea(getObjectLocation().dx(-4).dy(17), 10, 5);
    }

    protected WorldArea getSouthArea()
    {
        return new WorldArea(getObjectLocation().dx(-4).dy(1), 10, 10);
    }

    protected WorldArea getSouthEastArea()
    {
        return new WorldArea(getObjectLocation().dx(-4).dy(12), 10, 10);
    }

    protected List<WorldPoint> getPointsForArea(String area)
    {
        if (tracker.getTargetObject() == null || findNearestObject() == null)
        {
            return new ArrayList<>();
        }

        boolean isEast = isEastOfAnchor();

        if (area.equals(strings[7]))
        {
            if (getSouthArea().contains(localPlayer))
            {
                return getWestArea().toWorldPointList();
            }
            List<WorldPoint> list = getNorthArea().toWorldPointList();
            list.addAll(getWestArea().toWorldPointList());
            return list;
        }
        if (area.equals(strings[8]))
        {
            if (isEast)
            {
                return getSouthArea().toWorldPointList();
            }
            return getSouthEastArea().toWorldPointList();
        }
        if (area.equals(strings[9]))
        {
            if (!isEast)
            {
                return getWestArea().toWorldPointList();
            }
            return getNorthArea().toWorldPointList();
        }
        if (area.equals(strings[10]))
        {
            if (!isEast)
            {
                return getSouthArea().toWorldPointList();
            }
            return getSouthEastArea().toWorldPointList();
        }

        System.out.println("" + area);
        System.out.println(strings[11]);

        return new ArrayList<>();
    }

    protected WorldPoint getOffsetPointA()
    {
        return getObjectLocation().dx(4).dy(8);
    }

    protected WorldPoint getOffsetPointB()
    {
        return getObjectLocation().dx(6);
    }

    protected WorldPoint getOffsetPointC()
    {
        return getObjectLocation().dx(6);
    }

    protected WorldPoint getOffsetPointD()
    {
        return getObjectLocation().dx(-3).dy(14);
    }

    protected WorldPoint getOffsetPointE()
    {
        return getObjectLocation().dx(4).dy(5);
    }

    protected WorldPoint getOffsetPointF()
    {
        int offset = isEastOfAnchor() ? 1 : -1;

        if (isEastOfAnchor())
        {
            return getStartPoint().dx(offset * 0).dy(offset * 4);
        }

        return getStartPoint().dx(offset * 0).dy(offset * 5);
    }

    protected WorldPoint getOffsetPointG()
    {
        return getObjectLocation().dx(6);
    }

    protected WorldPoint getOffsetPointH()
    {
        return getObjectLocation().dx(-3).dy(17);
    }

    protected WorldPoint getOffsetPointI()
    {
        int offset = isEastOfAnchor() ? 1 : -1;
        return getStartPoint().dx(offset * 0).dy(offset * 3);
    }

    protected WorldPoint getStartPoint()
    {
        if (isEastOfAnchor())
        {
            return getOffsetPointD();
        }

        return getOffsetPointA();
    }

    protected WorldArea getActiveAreaA()
    {
        if (isEastOfAnchor())
        {
            return getSouthEastArea();
        }

        return getSouthArea();
    }

    protected WorldArea getActiveAreaB()
    {
        if (isEastOfAnchor())
        {
            return getSouthArea();
        }

        return getSouthEastArea();
    }

    protected WorldArea getActiveAreaC()
    {
        if (isEastOfAnchor())
        {
            return getWestArea();
        }

        return getNorthArea();
    }

    protected WorldArea getActiveAreaD()
    {
        if (isEastOfAnchor())
        {
            return getNorthArea();
        }

        return getWestArea();
    }

    protected WorldArea getWideArea()
    {
        return new WorldArea(getObjectLocation().dx(-4).dy(10), 10, 2);
    }

    protected boolean isPlayerNorthOfObject()
    {
        if (ProgressVarbits.getProgressState() == ChamberProgress.GET_OUT)
        {
            return false;
        }

        TileObject obj = findNearestObject();

        if (obj == null)
        {
            return false;
        }

        Player local = Players.getLocal();

        if (local == null)
        {
            return false;
        }

        return local.getWorldY() > obj.getWorldY();
    }

    protected boolean isEastOfAnchor()
    {
        return tracker.getTargetObject().getWorldX() < localPlayer.getWorldX();
    }

    protected boolean isInArea()
    {
        return getPlayerPoints().contains(localPlayer.getWorldLocation()) && tracker.getAttackPhase() == 1;
    }

    protected List<WorldPoint> getPlayerPoints()
    {
        if (tracker.getTargetObject() == null)
        {
            return new ArrayList<>();
        }
        return getPointsForArea(tracker.getTargetName());
    }

    protected List<WorldPoint> getPointsForLabel(String label)
    {
        return getPointsForArea(label);
    }

    protected boolean interactWithNearestNpc()
    {
        NPC npc = NPCs.getNearest(n -> n.getName().contains(strings[23]) && n.hasAction(strings[24]));

        if (npc == null)
        {
            System.out.println(strings[2]);
            return false;
        }

        npc.interact(strings[3]);
        return true;
    }

    protected boolean interactWithNamedNpc()
    {
        NPC npc = NPCs.getNearest(n -> n.getName().contains(strings[19]) && n.hasAction(strings[20]));

        if (npc == null)
        {
            System.out.println(strings[4]);
            return false;
        }

        System.out.println(strings[5]);
        npc.interact(strings[6]);
        return true;
    }

    protected boolean talkToNearestNpc()
    {
        NPC npc = NPCs.getNearest(n -> n.getName().equals(strings[27]) && n.hasAction(strings[28]));

        if (npc == null)
        {
            System.out.println(strings[0]);
            return false;
        }
        npc.interact(strings[1]);
        return true;
    }

    protected String getStatusText(boolean fullText)
    {
        if (tracker.getTargetObject() == null || findNearestObject() == null)
        {
            return null;
        }

        boolean isEast = isEastOfAnchor();

        if (getWestArea().contains(localPlayer))
        {
            if (isEast)
            {
                return strings[12];
            }
            return strings[13];
        }

        if (getNorthArea().contains(localPlayer))
        {
            if (!isEast)
            {
                return strings[14];
            }
            return strings[15];
        }

        if (fullText)
        {
            if (isEast && getSouthArea().contains(localPlayer))
            {
                return strings[16];
            }
            if (!isEast && getSouthEastArea().contains(localPlayer))
            {
                return strings[17];
            }
        }

        return strings[18];
    }

    // Key is derived from a digest of the given key string
    private static String decryptWithDigest(String data, String key)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIterator = 0;
        for (char byteChar : data.toCharArray())
        {
            stringBuilder.append((char) (byteChar ^ keyChars[keyIterator % keyChars.length]));
            keyIterator++;
        }
        return String.valueOf(stringBuilder);
    }

    @Inject
    protected SquireChambersTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
        this.tracker = plugin.getTracker();
    }

    private static void initStrings()
    {
        strings = new String[31];
        strings[0] = decodeXor("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decodeXor("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decryptWithDigest("", "");
        strings[9] = decryptDes("", "");
        strings[10] = decodeXor("", "");
        strings[11] = decodeXor("", "");
        strings[12] = decodeXor("", "");
        strings[13] = decryptDes("", "");
        strings[14] = decryptWithDigest("", "");
        strings[15] = decryptWithDigest("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decodeXor("", "");
        strings[18] = decodeXor("", "");
        strings[19] = decodeXor("", "");
        strings[20] = decryptWithDigest("", "");
        strings[21] = decodeXor("", "");
        strings[22] = decryptWithDigest("", "");
        strings[23] = decodeXor("", "");
        strings[24] = decodeXor("", "");
        strings[25] = decryptWithDigest("", "");
        strings[26] = decryptWithDigest("", "");
        strings[27] = decryptDes("", "");
        strings[28] = decryptDes("", "");
        strings[29] = decryptWithDigest("", "");
        strings[30] = decodeXor("", "");
    }
}
