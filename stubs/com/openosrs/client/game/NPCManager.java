// Stand-in for the host (client): NPC data; nothing of it is called.
package com.openosrs.client.game;

public class NPCManager {
}
