package squire.chambers.tasks;

/**
 * An effect on a player in the final room, kept for a number of ticks (PlayerTicket).
 * Placeholder delays: each effect is kept for the same number of ticks.
 */
public enum ChamberState {
    BURN(10),
    ACID(10),
    TELEPORT(10);

    private final int tickDelay;

    ChamberState(int tickDelay) {
        this.tickDelay = tickDelay;
    }

    public int getTickDelay() {
        return tickDelay;
    }
}
