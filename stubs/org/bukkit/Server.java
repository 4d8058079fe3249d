// Stand-in of the Minecraft server that loads this plug-in; not Bukkit's Server interface. It reads
// plugin.yml from the class path, enables the main class that it names with its data folder in
// ARGS[0]/plugins/NAME (target/server by default), then reads one action a line from standard input
// (README.md lists them) and runs one server tick after each line. It prints what a player or the
// server would see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final PluginManager pluginManager = new PluginManager();
	final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(final String message) {
			System.out.println("[CONSOLE] " + message);
		}

		@Override
		public boolean hasPermission(final String node) {
			return true;
		}
	};
	private final World world = new World();
	private JavaPlugin plugin;

	public static void main(final String[] args) throws Exception {
		final Server server = new Server();
		Bukkit.server = server;
		final PluginDescriptionFile description = new PluginDescriptionFile(
				Server.class.getResourceAsStream("/plugin.yml"));
		server.plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		server.plugin.init(new File(args.length > 0 ? args[0] : "target/server", "plugins/" + description.getName()),
				description);
		System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
		server.plugin.onEnable();
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.run(line.trim());
				server.scheduler.tick();
			} catch (final RuntimeException e) {
				System.out.println("Cannot run \"" + line + "\": " + e);
			}
		}
	}

	private Player player(final String name) {
		final Player player = players.get(name.toLowerCase());
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	// X Y Z from words 2 to 4, and YAW PITCH from words 5 and 6 if given
	private Location location(final String[] words, final Location from) {
		final boolean facing = words.length > 6;
		return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]), facing ? Float.parseFloat(words[5]) : from.getYaw(),
				facing ? Float.parseFloat(words[6]) : from.getPitch());
	}

	private void run(final String line) {
		final String[] words = line.split("\\s+");
		if (words[0].endsWith(":")) {
			final Player player = player(words[0].substring(0, words[0].length() - 1));
			final String text = line.substring(words[0].length()).trim();
			if (text.startsWith("/")) {
				if (pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text))) {
					dispatchCommand(player, text.substring(1));
				}
			} else if (pluginManager.callEvent(new AsyncPlayerChatEvent(player))) {
				// The chat event runs on this thread before the message is sent, while a real
				// server fires it asynchronously.
				for (final Player other : players.values()) {
					other.sendMessage("<" + player.getName() + "> " + text);
				}
			}
			return;
		}
		switch (words[0]) {
		case "":
			break;
		case "join":
			// Each join, including a rejoin, places the player at 0 64 0 facing 0 0 with an empty
			// inventory, while a real server restores a returning player's location and items.
			final Player joining = new Player(words[1], Arrays.asList(words).contains("op"),
					new Location(world, 0, 64, 0, 0, 0));
			// A last word other than op is the helmet that the player joins wearing
			if (words.length > 2 && !words[words.length - 1].equals("op")) {
				joining.getEquipment().setHelmet(new ItemStack(Material.valueOf(words[words.length - 1])));
			}
			players.put(words[1].toLowerCase(), joining);
			pluginManager.callEvent(new PlayerJoinEvent(joining));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
			players.remove(words[1].toLowerCase());
			break;
		case "give":
			player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2])));
			break;
		case "perm":
			player(words[1]).givePermission(words[2]);
			break;
		case "move":
			final Player moving = player(words[1]);
			final PlayerMoveEvent move = new PlayerMoveEvent(moving, moving.getLocation(),
					location(words, moving.getLocation()));
			// Every move, allowed or not, goes through teleport and is printed, while a real
			// server teleports only a player whose move is cancelled.
			moving.teleport(pluginManager.callEvent(move) ? move.getTo() : move.getFrom());
			break;
		case "pearl":
			final Player throwing = player(words[1]);
			final PlayerTeleportEvent pearl = new PlayerTeleportEvent(throwing, throwing.getLocation(),
					location(words, throwing.getLocation()), PlayerTeleportEvent.TeleportCause.ENDER_PEARL);
			throwing.teleport(pluginManager.callEvent(pearl) ? pearl.getTo() : pearl.getFrom());
			break;
		case "interact":
			pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.valueOf(words[2])));
			break;
		case "hit":
			pluginManager.callEvent(new EntityDamageByEntityEvent(player(words[1]), player(words[2])));
			break;
		case "damage":
			pluginManager.callEvent(new EntityDamageEvent(player(words[1])));
			break;
		case "burn":
			pluginManager.callEvent(new EntityCombustEvent(player(words[1])));
			break;
		case "click":
			pluginManager.callEvent(new InventoryClickEvent(player(words[1])));
			break;
		case "drop":
			pluginManager.callEvent(new PlayerDropItemEvent(player(words[1])));
			break;
		case "wait":
			// Time passes only in ticks run here, not by the clock as on a real server: wait 10
			// runs nine ticks, and main runs the tenth after the line.
			for (int tick = 1; tick < Integer.parseInt(words[1]); tick++) {
				scheduler.tick();
			}
			break;
		default:
			dispatchCommand(console, line);
		}
	}

	// Runs a command that plugin.yml declares; any other is only printed
	boolean dispatchCommand(final CommandSender sender, final String commandLine) {
		System.out.println(sender.getName() + " runs /" + commandLine);
		final String[] words = commandLine.trim().split("\\s+");
		final Map<String, Object> command = plugin.getDescription().getCommands().get(words[0].toLowerCase());
		if (command == null) {
			return false;
		}
		// A command whose plugin.yml entry gives no permission is refused to a player who is not
		// an operator, while Bukkit lets anyone run it.
		if (!sender.hasPermission((String) command.get("permission"))) {
			sender.sendMessage("You do not have permission to use this command.");
		} else if (!plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0],
				Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage((String) command.get("usage"));
		}
		return true;
	}
}
