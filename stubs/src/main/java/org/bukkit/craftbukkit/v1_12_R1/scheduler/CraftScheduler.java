// Stand-in for CraftBukkit, with only the members this project uses.
package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftScheduler implements BukkitScheduler {
    /**
     * Each pending task keyed by the tick it is due on.
     */
    private final List<Map.Entry<Long, Runnable>> pending = new ArrayList<>();
    private int currentTick;
    private int ids;

    @Override
    public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        pending.add(new AbstractMap.SimpleEntry<>(currentTick + delay, task));
        return ++ids;
    }

    /**
     * Runs each task whose tick has come.
     */
    public void mainThreadHeartbeat(int currentTick) {
        List<Runnable> due = new ArrayList<>();
        synchronized (this) {
            this.currentTick = currentTick;
            pending.removeIf(task -> task.getKey() <= currentTick && due.add(task.getValue()));
        }
        due.forEach(Runnable::run);
    }
}
