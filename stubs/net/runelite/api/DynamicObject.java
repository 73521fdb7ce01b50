// Stand-in for the host (game client API): an animated object model.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class DynamicObject extends Renderable {
    private Animation animation;
    private int animFrame;
}
