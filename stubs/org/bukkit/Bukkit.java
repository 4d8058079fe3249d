// Stand-in of Bukkit's Bukkit class: hands each call to the stand-in Server that is running.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	private Bukkit() {
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static Player getPlayerExact(final String name) {
		return server.players.get(name.toLowerCase());
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	/**
	 * Returns false for any command that plugin.yml does not declare, even /say, which a Bukkit
	 * server would run.
	 */
	public static boolean dispatchCommand(final CommandSender sender, final String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}
}
