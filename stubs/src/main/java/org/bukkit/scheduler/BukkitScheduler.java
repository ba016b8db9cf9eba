// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /**
     * Runs the task once, after the delay in server ticks; returns the task's id.
     */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
