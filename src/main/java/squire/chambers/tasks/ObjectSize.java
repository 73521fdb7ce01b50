package squire.chambers.tasks;

/** Sizes that ProgressVarbits.getObjectSize() gives. */
public enum ObjectSize {
    TINY,
    SMALL,
    MEDIUM,
    LARGE,
    MASSIVE
}
