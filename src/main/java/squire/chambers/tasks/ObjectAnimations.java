/*
 * Reports the id of the animation a tile object is playing. It returns the -1 held in a one-entry
 * table when the object is null, is not rendered as a DynamicObject, or has no animation.
 */
package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class ObjectAnimations {
	private static int[] values;
	static {
		initValues();
	}

	private static boolean isNotNull(final Object obj) {
		return obj != null;
	}

	private static void initValues() {
		(ObjectAnimations.values = new int[1])[0] = -1;
	}

	private static boolean isNonZero(final int value) {
		return value != 0;
	}

	/**
	 * The cast runs before the null check. A null object passes the cast and yields -1.
	 */
	public static int getAnimationId(final TileObject object) {
		final GameObject gameObject = (GameObject) object;
		// Only a DynamicObject renderable exposes getAnimation. The instanceof result becomes 1 or
		// 0 and is tested as non-zero.
		if (isNotNull(gameObject) && isNonZero(gameObject
				.getRenderable() instanceof DynamicObject ? 1
						: 0)) {
			final Animation animation = ((DynamicObject) gameObject.getRenderable()).getAnimation();
			if (isNotNull(animation)) {
				return animation.getId();
			}
		}
		return ObjectAnimations.values[0];
	}
}
