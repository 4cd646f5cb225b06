// Stand-in for the Bukkit API's BukkitRunnable: a task the server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private boolean cancelled;
    private long wait;
    private long period;

    /** Hands the task to the plug-in's server, to run after delay ticks and then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        // A delay of 0 still waits for the next tick.
        this.wait = Math.max(1, delay);
        this.period = Math.max(1, period);
        plugin.getServer().schedule(this);
    }

    /** Called by the server on each tick: runs the task when its wait is over. */
    public void tick() {
        if (!cancelled && --wait == 0) {
            run();
            wait = period;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
