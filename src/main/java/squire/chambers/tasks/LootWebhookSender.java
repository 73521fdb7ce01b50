package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class LootWebhookSender
{
    /** Where the raid's private storage unit stands; nothing sets it, so it is null. */
    public static WorldPoint storageLocation;
}
