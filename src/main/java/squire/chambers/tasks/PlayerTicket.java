/*
 * Tracks a countdown for one player and one ChamberState; it starts at the state's tick delay and
 * drops by one per tick call until it reaches zero.
 */
package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerTicket
{
    private final Player player; //The compared player
    private int ticks; //Number of ticks to wait
    private final ChamberState effect;

    public PlayerTicket(Player player, ChamberState effect)
    {
        this.player = player;
        this.effect = effect;
        ticks = effect.getTickDelay();
    }

    public Player getPlayer()
    {
        return player;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerTicket that = (PlayerTicket) o;
        // Equality uses the player's name and the identical effect object, not the Player
        // reference, so a ticket built for a new Player object with the same name still matches.
        // hashCode uses the same two values.
        return Objects.equals(player.getName(), that.player.getName()) && this.effect == that.effect;
    }

    public void tick()
    {
        // Clamped at zero, so calls after expiry leave ticks at 0.
        if (ticks > 0)
            ticks--;
    }

    public int getTicks()
    {
        return ticks;
    }

    public ChamberState getEffect()
    {
        return effect;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(player.getName(), effect);
    }
}
