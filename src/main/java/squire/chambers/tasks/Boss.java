package squire.chambers.tasks;

import lombok.Value;

/** The targets EquipmentLoader scores weapons against, each with its defence stats. */
public enum Boss {
    // Placeholder stats: no NPC id is known for these targets, so the host's NPC stats are not looked up.
    OLM_HEAD(150, 50, 50, 50),
    OLM_LEFT_HAND(175, 50, 50, 50),
    OLM_RIGHT_HAND(175, 50, 50, 50),
    TEKTON(205, 155, 105, 800),
    MUTTADILE(138, 60, 60, 60),
    ABYSSAL_PORTAL(176, 0, 0, 0),
    ICE_DEMON(150, 0, 0, 0),
    VASA(175, 170, 190, 0),
    VASA_CRYSTAL(100, 0, 0, 0);

    private final Stats stats;

    Boss(int defenceLevel, int stabDef, int crushDef, int rangeDef) {
        this.stats = new Stats(defenceLevel, stabDef, crushDef, rangeDef);
    }

    public Stats getStats() {
        return stats;
    }

    /** A target's defence level and its defence bonuses against stab, crush and ranged. */
    @Value
    public static class Stats {
        int defenceLevel;
        int stabDef;
        int crushDef;
        int rangeDef;
    }
}
