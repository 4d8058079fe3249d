// Stand-in of Bukkit's BukkitScheduler: runs tasks on the stand-in server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		private final Runnable runnable;
		private final long period;
		private long nextTick;

		Task(final Runnable runnable, final long nextTick, final long period) {
			this.runnable = runnable;
			this.nextTick = nextTick;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private long currentTick;
	private int lastId;

	// A period of 0 runs the task once; a delay of 0 runs it on the next tick
	public int scheduleSyncRepeatingTask(final JavaPlugin plugin, final Runnable runnable, final long delay,
			final long period) {
		tasks.put(++lastId, new Task(runnable, currentTick + Math.max(delay, 1), period));
		return lastId;
	}

	public void cancelTask(final int id) {
		tasks.remove(id);
	}

	// Runs one server tick
	public void tick() {
		currentTick++;
		for (final Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			final Task task = entry.getValue();
			if (tasks.get(entry.getKey()) == task && task.nextTick <= currentTick) {
				if (task.period > 0) {
					task.nextTick = currentTick + task.period;
				} else {
					tasks.remove(entry.getKey());
				}
				task.runnable.run();
			}
		}
	}
}
