package squire.chambers.tasks;

/** The final room's special attack, as the game's messages announce it. */
public enum HazardType {
    UNKNOWN,
    ACID,
    CRYSTAL,
    FLAME
}
