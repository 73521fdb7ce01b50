// Stand-in for the host (game client API): the map templates an instance is built from. Each has
// its own chunk of the template map (a stand-in numbering), and a loaded chunk is packed as
// rotation << 1 | x chunk << 14 | y chunk << 3 | plane << 24, as the client packs them.
package net.runelite.api;

public enum InstanceTemplates {
    RAIDS_LOBBY, RAIDS_START, RAIDS_END, RAIDS_SCAVENGERS, RAIDS_SCAVENGERS2, RAIDS_SHAMANS, RAIDS_VASA,
    RAIDS_VANGUARDS, RAIDS_ICE_DEMON, RAIDS_THIEVING, RAIDS_FARMING, RAIDS_FARMING2, RAIDS_MUTTADILES,
    RAIDS_MYSTICS, RAIDS_TEKTON, RAIDS_TIGHTROPE, RAIDS_GUARDIANS, RAIDS_CRABS, RAIDS_VESPULA;

    /** The template chunk's x, in chunks of 8 tiles (a stand-in numbering: 4 chunks a room). */
    public int getChunkX() {
        return 400 + ordinal() * 4;
    }

    public int getChunkY() {
        return 400;
    }

    /** The packed chunk of this template's south-west corner, as the client lays it in an instance. */
    public int toChunkData(int plane, int rotation) {
        return plane << 24 | getChunkX() << 14 | getChunkY() << 3 | rotation << 1;
    }

    /** The template whose room holds the packed chunk, or null. */
    public static InstanceTemplates findMatch(int chunkData) {
        int chunkX = chunkData >> 14 & 0x3ff;
        int chunkY = chunkData >> 3 & 0x7ff;
        for (InstanceTemplates t : values()) {
            if (chunkX >= t.getChunkX() && chunkX < t.getChunkX() + 4 && chunkY >= t.getChunkY() && chunkY < t.getChunkY() + 4) {
                return t;
            }
        }
        return null;
    }
}
