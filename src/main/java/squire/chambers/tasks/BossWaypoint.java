package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Spots inside a room, each a tile offset within the 32x32 room as seen entering it heading
 * north, turned with the room. Placeholder offsets: each is
 * a plain tile inside the room.
 */
public enum BossWaypoint {
    TEKTON_START(new TileOffset(15, 20)),
    VESPULA_ATTACK_POINT(new TileOffset(15, 12)),
    MYSTICS_SAFESPOT(new TileOffset(10, 8)),
    CRABS_BASE_1(new TileOffset(10, 20)),
    CRABS_BASE_2(new TileOffset(20, 20)),
    CRABS_MOVABLE_1(new TileOffset(12, 12)),
    CRABS_MOVABLE_2(new TileOffset(14, 12)),
    CRABS_MOVABLE_3(new TileOffset(16, 12)),
    CRABS_MOVABLE_4(new TileOffset(18, 12)),
    CRABS_SINGLE(new TileOffset(15, 16)),
    CRABS_DOUBLE_1(new TileOffset(14, 16)),
    CRABS_DOUBLE_2(new TileOffset(16, 16));

    private final TileOffset offset;

    BossWaypoint(TileOffset offset) {
        this.offset = offset;
    }

    /** The spot's tile in the room, turned by the heading the room is entered with. */
    public WorldPoint toWorldPoint(RaidRoom room) {
        char heading = room.entryDirection != '-' && room.entryDirection != '#' ? room.entryDirection : room.exitDirection;
        return offset.rotate(heading, room.origin);
    }
}
