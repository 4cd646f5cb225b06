// Stand-in for the Bukkit API's Particle.
package org.bukkit;

public enum Particle {
    FLAME,
    SMOKE,
    CAMPFIRE_SIGNAL_SMOKE
}
