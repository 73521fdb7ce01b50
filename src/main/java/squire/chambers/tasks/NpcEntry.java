/*
 * Pairs an NPC with an int last-seen tick; both fields have setters, so one entry can be updated
 * in place rather than replaced.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcEntry
{
    private NPC npc;
    private int lastSeenTick;

    public NpcEntry(final NPC npc, final int lastSeenTick)
    {
        this.npc = npc;
        this.lastSeenTick = lastSeenTick;
    }

    public NPC getNpc()
    {
        return this.npc;
    }

    public int getLastSeenTick()
    {
        return this.lastSeenTick;
    }

    public void setLastSeenTick(final int i)
    {
        this.lastSeenTick = i;
    }

    public void setNpc(final NPC npc)
    {
        this.npc = npc;
    }
}
