// Stand-in of Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	/**
	 * Bukkit's returns a BukkitTask, not an int.
	 */
	public int runTaskLater(final JavaPlugin plugin, final long delay) {
		return Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, 0);
	}
}
