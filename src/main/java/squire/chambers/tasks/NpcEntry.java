package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcEntry
{
    private NPC npc;
    private int stepCount;

    public NpcEntry(final NPC npc, final int stepCount)
    {
        this.npc = npc;
        this.stepCount = stepCount;
    }

    public NPC getNpc()
    {
        return this.npc;
    }

    public int getStepCount()
    {
        return this.stepCount;
    }

    public void setStepCount(final int i)
    {
        this.stepCount = i;
    }

    public void setNpc(final NPC npc)
    {
        this.npc = npc;
    }
}
