package org.calbetor.simplefreeze;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The plug-in's start: holds the frozen state that SFListener acts on and the players' records in
 * playersInfo, and runs /freeze and /freezeall.
 */
public class SFMain extends JavaPlugin {
	public static List<UUID> frozenList = new ArrayList<UUID>();
	public static List<UUID> freezeAllList = new ArrayList<UUID>();
	public static List<UUID> fallingList = new ArrayList<UUID>();
	public static boolean freezeAll = false;
	public static Location freezeAllLocation = null;
	public static BukkitScheduler frozenParticles;
	// One record a line: "id, uuid, x, y, z, yaw, pitch", or "id, uuid" for a frozen player
	public static File playersInfo;
	// The player name that {PLAYER} stands for
	public static String frozen = "";
	private static SFMain plugin;
	private SFListener listener;
	private String latestVersion;

	public static SFMain getPlugin() {
		return plugin;
	}

	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		getDataFolder().mkdirs();
		playersInfo = new File(getDataFolder(), "playersInfo.txt");
		frozenParticles = Bukkit.getScheduler();
		// The first line at latest-version-url; none is told when it is empty or cannot be read
		latestVersion = getCurrentVersion();
		final String versionUrl = getConfig().getString("latest-version-url");
		try {
			playersInfo.createNewFile();
			if ((versionUrl != null) && !versionUrl.trim().isEmpty()) {
				final Scanner versionReader = new Scanner(new URL(versionUrl).openStream());
				if (versionReader.hasNextLine()) {
					latestVersion = versionReader.nextLine().trim();
				}
				versionReader.close();
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		listener = new SFListener();
		Bukkit.getPluginManager().registerEvents(listener, this);
	}

	public String getCurrentVersion() {
		return getDescription().getVersion();
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public static String placeholders(final String message) {
		return message.replace("{PREFIX}", plugin.getConfig().getString("prefix"))
				.replace("{PLAYER}", frozen);
	}

	// The particle task id in the player's record, 0 when there is none
	public static int getID(final UUID uuid) throws FileNotFoundException {
		final Scanner txtReader = new Scanner(playersInfo);
		int id = 0;
		while (txtReader.hasNextLine()) {
			final String line = txtReader.nextLine();
			if (line.contains(uuid.toString())) {
				id = Integer.parseInt(line.split(",\\s+")[0]);
				break;
			}
		}
		txtReader.close();
		return id;
	}

	// Sets the particle task id in the player's record, adding "id, uuid" when there is none, or
	// removes the record when id is null
	public static void changeID(final UUID uuid, final Integer id) throws IOException {
		final Scanner txtReader = new Scanner(playersInfo);
		String fileTxt = "";
		String record = id + ", " + uuid;
		while (txtReader.hasNextLine()) {
			final String line = txtReader.nextLine();
			if (!line.contains(uuid.toString())) {
				fileTxt += line + "\n";
			} else {
				record = id + line.substring(line.indexOf(","));
			}
		}
		txtReader.close();
		final FileWriter txtWriter = new FileWriter(playersInfo);
		txtWriter.write(fileTxt + (id == null ? "" : record + "\n"));
		txtWriter.close();
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String label, final String[] args) {
		if (cmd.getName().equals("freezeall")) {
			freezeAll = !freezeAll;
			if (freezeAll) {
				// Players who join during it are brought to where the sender stands
				if (sender instanceof Player) {
					freezeAllLocation = ((Player) sender).getLocation();
				}
				sender.sendMessage(placeholders("{PREFIX}Everyone is frozen."));
			} else {
				// The players in freezeAllList stay there: onPlayerQuit takes them back
				freezeAllLocation = null;
				for (final UUID uuid : freezeAllList) {
					try {
						// Those frozen with /freeze keep its particles
						if (!frozenList.contains(uuid)) {
							frozenParticles.cancelTask(getID(uuid));
						}
					} catch (final FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				// The fall after release does them no harm (onPlayerDamaged)
				for (final Player player : Bukkit.getOnlinePlayers()) {
					fallingList.add(player.getUniqueId());
				}
				sender.sendMessage(placeholders("{PREFIX}Everyone is free."));
			}
			return true;
		}
		if (args.length == 0) {
			return false;
		}
		final Player p = Bukkit.getPlayerExact(args[0]);
		if (p == null) {
			sender.sendMessage(placeholders("{PREFIX}" + args[0] + " is not online."));
			return true;
		}
		frozen = p.getName();
		try {
			if (frozenList.contains(p.getUniqueId())) {
				frozenList.remove(p.getUniqueId());
				frozenParticles.cancelTask(getID(p.getUniqueId()));
				if (getConfig().isSet("head-block")) {
					listener.removeHeadBlock(p);
				}
				changeID(p.getUniqueId(), null);
				fallingList.add(p.getUniqueId());
				sender.sendMessage(placeholders("{PREFIX}{PLAYER} is free."));
				p.sendMessage(placeholders("{PREFIX}You are free."));
			} else {
				frozenList.add(p.getUniqueId());
				// A freeze-all joiner's particles stop, as freeze gives their record a new task id
				frozenParticles.cancelTask(getID(p.getUniqueId()));
				listener.freeze(p);
				sender.sendMessage(placeholders("{PREFIX}{PLAYER} is frozen."));
				p.sendMessage(placeholders("{PREFIX}You are frozen."));
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return true;
	}
}
