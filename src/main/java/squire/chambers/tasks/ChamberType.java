package squire.chambers.tasks;

/** The kind of a raid room: a combat room, a puzzle room, or another (start, end, scavengers, farming). */
public enum ChamberType {
    COMBAT,
    PUZZLE,
    OTHER
}
