/*
 * Holds one step of a path: a number and a character fixed at construction, plus a mutable world
 * point and links to the previous and next nodes. The links have independent setters, so setNext
 * does not update the other node's previous link, and callers must set both sides to keep a doubly
 * linked chain consistent. The constructor is package-private, so only classes in this package
 * create nodes.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class PathNode
{
    public WorldPoint getWorldPoint()
    {
        return worldPoint;
    }

    private final char character;

    public PathNode getNext()
    {
        return next;
    }

    public void setNext(PathNode next)
    {
        this.next = next;
    }

    private final int number;

    public int getNumber()
    {
        return number;
    }

    private PathNode next;

    public void setWorldPoint(WorldPoint worldPoint)
    {
        this.worldPoint = worldPoint;
    }

    private WorldPoint worldPoint;

    PathNode(int number, char character)
    {
        this.number = number;
        this.character = character;
    }

    public void setPrevious(PathNode previous)
    {
        this.previous = previous;
    }

    private PathNode previous;

    public PathNode getPrevious()
    {
        return previous;
    }

    public char getCharacter()
    {
        return character;
    }
}
