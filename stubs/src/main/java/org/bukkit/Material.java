// Stand-in for the Bukkit API's Material, with air and one solid block for a world.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    GOLD_NUGGET,
    COMPASS,
    IRON_INGOT,
    EMERALD,
    IRON_BLOCK,
    TNT;

    public boolean isAir() {
        return this == AIR;
    }
}
