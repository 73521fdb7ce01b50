// Stand-in for the host (client utilities): a weapon's combat style.
package com.openosrs.client.util;

public enum WeaponStyle {
    MELEE, RANGE, MAGIC
}
