package squire.chambers.tasks;

/** A room's state. */
public enum RoomState {
    RAIDS_EMPTY
}
