// Stand-in for the host (client): the world list service.
package net.runelite.client.game;

/**
 * Empty here; RuneLite's WorldService also serves the world list.
 */
public class WorldService {
}
