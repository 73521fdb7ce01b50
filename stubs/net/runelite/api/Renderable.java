// Stand-in for the host (game client API): what an object draws.
package net.runelite.api;

public class Renderable {
}
