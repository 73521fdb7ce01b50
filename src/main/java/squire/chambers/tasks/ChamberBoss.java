package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

/** The room kinds of a raid's layout. */
public enum ChamberBoss {
    START(ChamberType.OTHER),
    END(ChamberType.OTHER),
    SCAVENGERS(ChamberType.OTHER),
    FARMING(ChamberType.OTHER),
    CRABS(ChamberType.PUZZLE),
    ICE_DEMON(ChamberType.PUZZLE),
    TIGHTROPE(ChamberType.PUZZLE),
    THIEVING(ChamberType.PUZZLE),
    TEKTON(ChamberType.COMBAT),
    VASA(ChamberType.COMBAT),
    GUARDIANS(ChamberType.COMBAT),
    MYSTICS(ChamberType.COMBAT),
    SHAMANS(ChamberType.COMBAT),
    MUTTADILES(ChamberType.COMBAT),
    VANGUARDS(ChamberType.COMBAT),
    VESPULA(ChamberType.COMBAT),
    UNKNOWN_COMBAT(ChamberType.COMBAT),
    UNKNOWN_PUZZLE(ChamberType.PUZZLE);

    private final ChamberType type;

    ChamberBoss(ChamberType type) {
        this.type = type;
    }

    public ChamberType getType() {
        return type;
    }

    /** The room kind a map template holds; null for the lobby or another map. */
    public static ChamberBoss fromTemplate(InstanceTemplates template) {
        switch (RaidTemplateMap.templateSwitch[template.ordinal()]) {
            case 2:
                return START;
            case 3:
                return END;
            case 4:
            case 5:
                return SCAVENGERS;
            case 6:
                return SHAMANS;
            case 7:
                return VASA;
            case 8:
                return VANGUARDS;
            case 9:
                return ICE_DEMON;
            case 10:
                return THIEVING;
            case 11:
            case 12:
                return FARMING;
            case 13:
                return MUTTADILES;
            case 14:
                return MYSTICS;
            case 15:
                return TEKTON;
            case 16:
                return TIGHTROPE;
            case 17:
                return GUARDIANS;
            case 18:
                return CRABS;
            case 19:
                return VESPULA;
            default:
                return null;
        }
    }
}
