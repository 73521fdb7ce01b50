package squire.chambers.tasks;

/**
 * What the final room's head and hands are doing, by the animation of their objects.
 * Placeholder ids: each is a plain distinct id.
 */
public enum ChamberAttack {
    UNKNOWN(-1, false),
    HILL_N(1, false),
    HILL_S(2, false),
    PIPE_N(3, false),
    PIPE_S(4, false),
    PIPE_E(5, false),
    ATTACK_A(6, true),
    ATTACK_B(7, true),
    ATTACK_C(8, true),
    STORAGE_N(9, false),
    STORAGE_S(10, false),
    HAZARD_ZONE_LEFT(11, false),
    HAZARD_ZONE_RIGHT(12, false),
    MOVE_EAST_ATTACK_N(13, false),
    MOVE_EAST_ATTACK_S(14, false),
    MOVE_WEST_ATTACK_N(15, false),
    MOVE_WEST_ATTACK_S(16, false),
    MOVE_EAST_A(17, false),
    MOVE_WEST_A(18, false),
    MOVE_WEST_B(19, false);

    private final int animationId;
    private final boolean attack;

    ChamberAttack(int animationId, boolean attack) {
        this.animationId = animationId;
        this.attack = attack;
    }

    public int getAnimationId() {
        return animationId;
    }

    /** True for the head's attack animations. */
    public boolean isAttack() {
        return attack;
    }

    /** The state that the animation shows; UNKNOWN for none (-1) or any other. */
    public static ChamberAttack fromAnimationId(int animationId) {
        for (ChamberAttack attack : values()) {
            if (attack.animationId == animationId) {
                return attack;
            }
        }
        return UNKNOWN;
    }
}
