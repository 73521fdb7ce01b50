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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Thieving", priority = 10000, blocking = true)
public class ThievingTask extends ChambersTask
{
    private static int[] constants;
    private static String[] strings;
    private static void initConstants() {
        constants = new int[19];
        constants[0] = -1;
        constants[1] = 0x742e;
        constants[ 2 ] = 0x1db3;
        constants[ 3 ] = 0x1e;
        constants[ 4 ] = 0x64;
        constants[ 5 ] = 0x0a;
        constants[ 6 ] = 0x01;
        constants[ 7 ] = 0x00;
        constants[ 8 ] = 0x5195;
        constants[ 9 ] = 0x16;
        constants[ 10 ] = 0x0e;
        constants[ 11 ] = 0x02;
        constants[ 12 ] = 0x03;
        constants[ 13 ] = 0x04;
        constants[ 14 ] = 0x05;
        constants[ 15 ] = 0x06;
        constants[ 16 ] = 0x07;
        constants[ 17 ] = 0x1d49;
        constants[ 18 ] = 0x08;
    }
    private static void initStrings() {
        strings = new String[constants[ 18 ]];
        strings[ constants[ 7 ] ] = decryptCipher("", "");
        strings[ constants[ 6 ] ] = xorDecode("", "");
        strings[ constants[ 11 ] ] = xorDecode("", "");
        strings[ constants[ 12 ] ] = xorDecode("", "");
        strings[ constants[ 13 ] ] = xorDecode("", "");
        strings[ constants[ 14 ] ] = xorDecode("", "");
        strings[ constants[ 15 ] ] = decryptCipher("", "");
        strings[ constants[ 16 ] ] = decryptDes("", "");
    }
    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keys = key.toCharArray();
        int ki = 0;
        for (char c : str.toCharArray()) {
            decoded.append((char) (c ^ keys[ki % keys.length]));
            ki++;
        }
        return String.valueOf(decoded);
    }

    private static String decryptCipher(String str, String scrt) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestedPass = md.digest(scrt.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(digestedPass, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[ 11 ], secretKey);
            byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)));
            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String s, String scrt) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(scrt.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, constants[ 18 ]);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[ 11 ], key);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private int roomIndex = constants[ 0 ];
    private RaidRoom currentRoom;
    private RaidRoom destination;
    private final int npcId;
    private final int objectId = constants[ 1 ];

    private TileObject findNearestTarget()
    {
        return TileObjects.getNearest(x -> x.getName().equals(strings[ constants[ 12 ] ]) && x.hasAction(strings[ constants[ 13 ] ]) && currentRoom.containsLocatable(x));
    }

    private boolean walkOrInteract()
    {
        if (Reachable.isWalkable(currentRoom.exitPoint))
        {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(destination.entrancePoint))
            {
                Movement.setDestination(destination.entrancePoint);
            }
            else
            {
                return constants[ 7 ] != 0;
            }
        }
        else
        {
            TileObject nearest = findNearestTarget();
            if (nearest == null)
            {
                Movement.setDestination(currentRoom.origin.dx(constants[ 10 ]).dy(constants[ 10 ]));
            }
            else
            {
                if (player.isMoving() || player.isAnimating())
                {
                    return constants[ 7 ] != 0;
                }
                nearest.interact(strings[ constants[ 11 ] ]);
            }
        }
        return constants[ 6 ] != 0;
    }

    @Override
    public boolean isChamberActive()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        destination = plugin.getNextRoom();

        return currentRoom.room == ChamberBoss.THIEVING;
    }

    @Override
    public boolean doTask()
    {
        NPC targetNpc = NPCs.getNearest(npc -> npc.getName().contains(strings[ constants[ 16 ] ]) && (npc.getAnimation() == constants[ 17 ] || npc.getId() == constants[ 2 ]));

        if (targetNpc != null)
        {
            return walkOrInteract();
        }


        int pointsNeeded = (constants[ 3 ] - plugin.getCollectedCount())
                + (constants[ 4 ] - Skills.getLevel(Skill.THIEVING)) / constants[ 5 ];
        if (pointsNeeded > 0)
        {
            int currentItems = Inventory.getCount(constants[ 6 ] != 0, new int[]{constants[ 8 ]});
            if (currentItems < pointsNeeded && !(currentItems > constants[ 9 ]))
            {
                if (Inventory.isFull() && !Inventory.contains(constants[ 8 ]))
                {
                    // inventory is full and holds none of the item
                    plugin.makeInventorySpace();
                    return constants[ 6 ] != 0;
                }

                TileObject obj = TileObjects.getNearest(constants[ 1 ]);
                if (obj == null)
                {
                    return constants[ 7 ] != 0;
                }

                if (player.isMoving() || player.isAnimating())
                {
                    return constants[ 7 ] != 0;
                }

                obj.interact(strings[ constants[ 6 ] ]);
            }
            else
            {
                TileObject matchingObject = TileObjects.getNearest(x -> x.getName().contains(strings[ constants[ 14 ] ])
                        && x.hasAction(strings[ constants[ 15 ] ]));
                if (matchingObject == null)
                {
                    return constants[ 7 ] != 0;
                }

                if (player.isMoving() || player.isAnimating())
                {
                    return constants[ 7 ] != 0;
                }

                matchingObject.interact(strings[ constants[ 7 ] ]);
            }
        }
        else
        {
            walkOrInteract();
            return constants[ 6 ] != 0;
        }
        return constants[ 6 ] != 0;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayersToFlick()
    {
        return null;
    }

    @Inject
    protected ThievingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        npcId = constants[ 2 ];
    }
    static {
        initConstants();
        initStrings();
    }
}
