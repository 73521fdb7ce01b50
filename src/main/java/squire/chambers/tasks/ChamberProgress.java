package squire.chambers.tasks;

/** How far the raid has got, as ProgressVarbits reads it. */
public enum ChamberProgress {
    WAITING_FOR_LEADER_TO_START,
    EXPLORING_UPPER_LEVEL,
    REACHED_MIDDLE_LEVEL,
    REACHED_LOWER_LEVEL,
    REACHED_BOTTOM,
    GET_OUT
}
