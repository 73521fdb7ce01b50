package squire.chambers.tasks;

/**
 * An effect on a player in the final room, kept for a number of ticks (PlayerTicket).
 * Placeholder delays: no file gives how long each effect lasts.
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
