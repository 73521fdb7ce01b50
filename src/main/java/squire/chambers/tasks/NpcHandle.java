/*
 * Wraps an NPC with a mutable engaged flag that starts false. Equality and hash code use only the
 * wrapped NPC's index, so two handles with the same index match in hash sets and maps even if they
 * hold different NPC objects.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcHandle
{
    private NPC npc;
    private boolean engaged;

    public NpcHandle(final NPC npc)
    {
        this.npc = npc;
        this.engaged = ("".length() != 0);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (refEquals(o, this))
        {
            return " ".length() != 0;
        }
        else
        {
            if (isZero(o instanceof NpcHandle ? 1 : 0))
            {
                return "".length() != 0;
            }
            final NpcHandle other = (NpcHandle)o;
            // Both handles must hold a non-null NPC; comparing indexes keeps equals consistent
            // with hashCode.
            return intEquals(other.getNpc().getIndex(), this.getNpc().getIndex());
        }
    }

    @Override
    public int hashCode()
    {
        // Calling setNpc with a different index while the handle sits in a hash-based collection
        // changes its hash, and lookups can then miss it.
        return this.getNpc().getIndex();
    }

    public boolean isEngaged()
    {
        return this.engaged;
    }

    public void setEngaged(final boolean engaged)
    {
        this.engaged = engaged;
    }

    public NPC getNpc()
    {
        return this.npc;
    }

    public void setNpc(final NPC npc)
    {
        this.npc = npc;
    }

    private static boolean intEquals(final int a, final int b)
    {
        return a == b;
    }

    private static boolean isZero(final int value)
    {
        return value == 0;
    }

    private static boolean refEquals(final Object a, final Object b)
    {
        return a == b;
    }
}
