/*
 * Enforces a freeze on players, where a player counts as frozen when their UUID is in
 * SFMain.frozenList or whenever SFMain.freezeAll is on, and holders of sf.exempt are let through
 * by most checks. A player who joins during freeze-all is added to SFMain.freezeAllList, moved to
 * SFMain.freezeAllLocation, and given a head block, messages, a sound and a particle task. Their
 * old position and task id are also appended as one line to the SFMain.playersInfo file. When that
 * player quits, onPlayerQuit reads the line back to optionally teleport them home and then
 * rewrites the file without it. Individually frozen players go through freeze() on join, which
 * hands the particle task id to SFMain.changeID, and onPlayerQuit cancels the task whose id
 * SFMain.getID returns. The remaining handlers cancel movement, clicks, damage, ender pearls,
 * inventory use, drops, chat and commands, sending lines from the config.
 */
package org.calbetor.simplefreeze;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class SFListener implements Listener {
	/**
	 * Resolved once, when the listener is constructed, and shared by every handler for config
	 * reads and task scheduling.
	 */
	private final SFMain plugin = SFMain.getPlugin();

	// Checks the player's version and frozen status
	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent e) throws IOException {
		// If the player reconnected during /freezeall, freeze him/her
		final Player p = e.getPlayer();
		// Operators are told on join when the latest and current version strings differ; the
		// message is scheduled with a 0-tick delay so it is sent from a later tick rather than
		// inside the join event itself.
		if (p.isOp()) {
			if (!plugin.getLatestVersion().equals(plugin.getCurrentVersion())) {
				new BukkitRunnable() {
					@Override
					public void run() {
						p.sendMessage(SFMain
								.placeholders("{PREFIX}You are still running version "
										+ plugin.getCurrentVersion()
										+ ", latest version: "
										+ plugin.getLatestVersion()));
					}
				}.runTaskLater(plugin, 0L);
			}
		}
		// The freeze-all path is only for players not already frozen individually; those players
		// fall through to freeze() below, so neither path runs twice for one join.
		if (SFMain.freezeAll && !SFMain.frozenList.contains(p.getUniqueId())) {
			// Captured before the teleport so the pre-freeze position can be written to the file
			// and restored on quit when tp-back is on.
			final Location oldLocation = p.getLocation();
			// Membership here is what onPlayerQuit checks to know a line for this player exists in
			// playersInfo.
			SFMain.freezeAllList.add(p.getUniqueId());
			if (SFMain.freezeAllLocation != null) {
				p.teleport(SFMain.freezeAllLocation);
			}
			// Gives the player a block on his head (if enabled)
			if (plugin.getConfig().isSet("head-block")) {
				final EntityEquipment pEquipment = p.getEquipment();
				final Inventory pInv = p.getInventory();
				final ItemStack pHelmet = pEquipment.getHelmet();
				// firstEmpty returns -1 when the inventory is full; the head block is only fitted
				// when there is a free slot to take the current helmet, otherwise the player keeps
				// their helmet and gets no block.
				if ((pInv.firstEmpty() >= 0) && (pInv.firstEmpty() <= 35)) {
					if (pHelmet != null) {
						pInv.addItem(pHelmet);
					}
					// An unrecognised head-block name makes getMaterial return null, and then no
					// helmet is set.
					if (Material.getMaterial(plugin.getConfig().getString(
							"head-block")) != null) {
						// Only these five materials take the block-color value as a data byte; any
						// other material is created with its default data.
						if ((new ItemStack(Material.getMaterial(plugin
								.getConfig().getString("head-block")))
								.getType() == Material.STAINED_GLASS)
								|| (new ItemStack(Material.getMaterial(plugin
										.getConfig().getString("head-block")))
										.getType() == Material.CARPET)
								|| (new ItemStack(Material.getMaterial(plugin
										.getConfig().getString("head-block")))
										.getType() == Material.STAINED_GLASS_PANE)
								|| (new ItemStack(Material.getMaterial(plugin
										.getConfig().getString("head-block")))
										.getType() == Material.STAINED_CLAY)
								|| (new ItemStack(Material.getMaterial(plugin
										.getConfig().getString("head-block")))
										.getType() == Material.WOOL)) {
							if (plugin.getConfig().isInt("block-color")) {
								// Only 1 to 15 is used as the colour byte, so with WOOL and
								// block-color 14 the helmet is wool with data 14, while
								// block-color 0 or 16 yields plain wool.
								if ((plugin.getConfig().getInt("block-color") >= 1)
										&& (plugin.getConfig().getInt(
												"block-color") <= 15)) { // If
									// the
									// block-color
									// value
									// is
									// between
									// 1-15
									final ItemStack headBlock = new ItemStack(
											Material.getMaterial(plugin
													.getConfig().getString(
															"head-block")),
											1,
											(byte) plugin.getConfig().getInt(
													"block-color"));
									pEquipment.setHelmet(headBlock);
								} else { // If the block-color value is less
									// than 1 or greater than 15
									final ItemStack headBlock = new ItemStack(
											Material.getMaterial(plugin
													.getConfig().getString(
															"head-block")), 1);
									pEquipment.setHelmet(headBlock);
								}
							} else { // If block-color was not set
								final ItemStack headBlock = new ItemStack(
										Material.getMaterial(plugin.getConfig()
												.getString("head-block")), 1);
								pEquipment.setHelmet(headBlock);
							}
						} else { // If the block does not have a byte value
							final ItemStack headBlock = new ItemStack(
									Material.getMaterial(plugin.getConfig()
											.getString("head-block")));
							pEquipment.setHelmet(headBlock);
						}
					}
				}
			}
			// Display the frozen message to the player
			final List<String> joinOnFreezeAllMessage = plugin.getConfig()
					.getStringList("join-on-freezeall-message");
			// Entries that are empty or only whitespace are skipped so blank config lines send
			// nothing.
			for (final String message : joinOnFreezeAllMessage) {
				if (!(message.trim().equalsIgnoreCase(""))) {
					p.sendMessage(SFMain.placeholders(message));
				}
			}
			// Sound.valueOf throws if freeze-sound.sound is not an exact Sound constant name,
			// which would abort the rest of this join handling, including the file write.
			if (plugin.getConfig().isSet("freeze-sound")) {
				final Sound sound = Sound.valueOf(plugin.getConfig().getString(
						"freeze-sound.sound"));
				final float volume = (float) plugin.getConfig().getDouble(
						"freeze-sound.volume");
				final float pitch = (float) plugin.getConfig().getDouble(
						"freeze-sound.pitch");
				p.playSound(p.getLocation(), sound, volume, pitch);
			}

			// If frozen-particles is set, it will be shown to the player
			int id = 0;
			if (plugin.getConfig().isSet("frozen-particles")
					&& plugin.getConfig().isSet("frozen-particles.radius")) {
				// Repeats every 5 ticks from the first tick; the particle name and radius are
				// re-read from the config on each run, and the effect is played 2 blocks above the
				// player's current position.
				id = SFMain.frozenParticles.scheduleSyncRepeatingTask(plugin,
						new Runnable() {
							@Override
							public void run() {
								final Effect effect = Effect.valueOf(plugin
										.getConfig().getString(
												"frozen-particles.particle"));
								final int radius = plugin.getConfig().getInt(
										"frozen-particles.radius");
								p.getWorld().playEffect(
										p.getLocation().add(0.0D, 2.0D, 0.0D),
										effect, 0, radius);
							}
						}, 0L, 5L);
			}
			// Save the information needed on logout to file
			final Scanner txtReader = new Scanner(SFMain.playersInfo);
			String fileTxt = "";
			while (txtReader.hasNextLine()) {
				fileTxt += txtReader.nextLine() + "\n";
			}
			txtReader.close();
			final FileWriter txtWriter = new FileWriter(SFMain.playersInfo);
			final PrintWriter pw = new PrintWriter(txtWriter);

			// Line layout is "id, uuid, x, y, z, yaw, pitch", for example "3, <uuid>, 10.5, 64.0,
			// -20.5, 90.0, 0.0"; onPlayerQuit splits on a comma plus whitespace and reads fields 2
			// to 6.
			pw.write(fileTxt + id + ", " + p.getUniqueId().toString() + ", "
					+ oldLocation.getX() + ", " + oldLocation.getY() + ", "
					+ oldLocation.getZ() + ", " + oldLocation.getYaw() + ", "
					+ oldLocation.getPitch() + "\n");
			txtWriter.close();
			pw.close();
		} else if (SFMain.frozenList.contains(p.getUniqueId())) {
			// A player frozen individually before logging out gets the head block and particles
			// again on every join.
			freeze(p);
		}
	}

	// Gives a frozen player the head block and the particles; onPlayerJoin and /freeze call it
	public void freeze(final Player p) throws IOException {
		// Gives the player a block on his head (if enabled)
		if (plugin.getConfig().isSet("head-block")) {
			final EntityEquipment pEquipment = p.getEquipment();
			final Inventory pInv = p.getInventory();
			final ItemStack pHelmet = pEquipment.getHelmet();
			if ((pInv.firstEmpty() >= 0) && (pInv.firstEmpty() <= 35)) {
				if (pHelmet != null) {
					pInv.addItem(pHelmet);
				}
				if (Material.getMaterial(plugin.getConfig().getString(
						"head-block")) != null) {
					if ((new ItemStack(Material.getMaterial(plugin
							.getConfig().getString("head-block")))
							.getType() == Material.STAINED_GLASS)
							|| (new ItemStack(Material.getMaterial(plugin
									.getConfig().getString("head-block")))
									.getType() == Material.CARPET)
							|| (new ItemStack(Material.getMaterial(plugin
									.getConfig().getString("head-block")))
									.getType() == Material.STAINED_GLASS_PANE)
							|| (new ItemStack(Material.getMaterial(plugin
									.getConfig().getString("head-block")))
									.getType() == Material.STAINED_CLAY)
							|| (new ItemStack(Material.getMaterial(plugin
									.getConfig().getString("head-block")))
									.getType() == Material.WOOL)) {
						if (plugin.getConfig().isInt("block-color")) {
							if ((plugin.getConfig().getInt("block-color") >= 1)
									&& (plugin.getConfig().getInt(
											"block-color") <= 15)) { // If
								// the
								// block-color
								// value
								// is
								// between
								// 1-15
								final ItemStack headBlock = new ItemStack(
										Material.getMaterial(plugin
												.getConfig().getString(
														"head-block")),
										1,
										(byte) plugin.getConfig().getInt(
												"block-color"));
								pEquipment.setHelmet(headBlock);
							} else { // If the block-color value is less
								// than 1 or greater than 15
								final ItemStack headBlock = new ItemStack(
										Material.getMaterial(plugin
												.getConfig().getString(
														"head-block")), 1);
								pEquipment.setHelmet(headBlock);
							}
						} else { // If block-color was not set
							final ItemStack headBlock = new ItemStack(
									Material.getMaterial(plugin.getConfig()
											.getString("head-block")), 1);
							pEquipment.setHelmet(headBlock);
						}
					} else { // If the block does not have a byte value
						final ItemStack headBlock = new ItemStack(
								Material.getMaterial(plugin.getConfig()
										.getString("head-block")));
						pEquipment.setHelmet(headBlock);
					}
				}
			}
		}
		// If frozen-particles is set, it will be shown to the player
		int id = 0;
		// Unlike the join path, only frozen-particles itself must be set here, and the radius is
		// fixed at 10 instead of read from frozen-particles.radius.
		if (plugin.getConfig().isSet("frozen-particles")) {
			id = SFMain.frozenParticles.scheduleSyncRepeatingTask(plugin,
					new Runnable() {
						@Override
						public void run() {
							final Effect effect = Effect.valueOf(plugin
									.getConfig().getString(
											"frozen-particles.particle"));
							p.getWorld().playEffect(
									p.getLocation().add(0.0D, 2.0D, 0.0D),
									effect, 0, 10);
						}
					}, 0L, 5L);
		}
		// The id is stored against the player's UUID even when it is 0, so onPlayerQuit can later
		// cancel the particle task for this player.
		SFMain.changeID(p.getUniqueId(), id);
	}

	// Only a helmet of the head-block material is removed, so a helmet of any other type, such as
	// one kept on because the inventory was full, is left on the player; onPlayerQuit and /freeze
	// call it
	public void removeHeadBlock(final Player p) {
		final EntityEquipment pEquipment = p.getEquipment();
		final ItemStack pHelmet = pEquipment.getHelmet();
		// The helmet's type never equals null, so an unrecognised head-block name means nothing is
		// removed.
		if ((pHelmet != null)
				&& (pHelmet.getType() == Material.getMaterial(plugin
						.getConfig().getString("head-block")))) {
			pEquipment.setHelmet(null);
		}
	}

	/**
	 * PlayerQuitEvent
	 * 
	 * @param e
	 *            (the PlayerQuitEvent)
	 */
	@EventHandler
	public void onPlayerQuit(final PlayerQuitEvent e) {
		final Player p = e.getPlayer();
		// Written for every quitting player, frozen or not, before any logout command or leave
		// message below is built.
		SFMain.frozen = p.getName();
		if (SFMain.frozenList.contains(p.getUniqueId())) {
			if (plugin.getConfig().isSet("head-block")) { // Removes the block
				// off the player's
				// head
				removeHeadBlock(p);
			}
			// SFMain.getID is declared to throw FileNotFoundException, so the lookup must be
			// wrapped even though cancelTask itself does not throw it.
			try { // Kills the particles for the player if enabled
				SFMain.frozenParticles
						.cancelTask(SFMain.getID(p.getUniqueId()));
			} catch (final FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		// During freeze-all, logout commands run for every quitting player, but only when
		// freezeall-logout-commands is true; if it is false, the else branch does nothing either,
		// because it requires freeze-all to be off.
		if (SFMain.freezeAll
				&& plugin.getConfig().getBoolean("freezeall-logout-commands")) {
			if (plugin.getConfig().isSet("logout-commands")) {
				if (!plugin.getConfig().getStringList("logout-commands")
						.isEmpty()) {
					final List<String> logoutCommands = plugin.getConfig()
							.getStringList("logout-commands");
					for (final String command : logoutCommands) {
						// Each command runs from the console with every slash removed and {PLAYER}
						// replaced, so "/ban {PLAYER}" for a player named Alex becomes "ban Alex".
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
								command.replace("/", "").replace("{PLAYER}",
										p.getName()));
					}
				}
			}
		} else {
			// Outside freeze-all, only players in frozenList trigger logout commands.
			if (!SFMain.freezeAll
					&& SFMain.frozenList.contains(p.getUniqueId())) {
				if (plugin.getConfig().isSet("logout-commands")) {
					if (!plugin.getConfig().getStringList("logout-commands")
							.isEmpty()) {
						final List<String> logoutCommands = plugin.getConfig()
								.getStringList("logout-commands");
						for (final String command : logoutCommands) {
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
									command.replace("/", "").replace(
											"{PLAYER}", p.getName()));
						}
					}
				}
			}
		}
		// Leave notices follow the same rules as the logout commands, using
		// leave-message-during-freezeall as the switch, and go only to online players with
		// sf.notify.leave.
		if (SFMain.freezeAll
				&& plugin.getConfig()
						.getBoolean("leave-message-during-freezeall")) {
			if (plugin.getConfig().isSet("notify-on-leave-message")) {
				if (!plugin.getConfig().getStringList("notify-on-leave-message")
						.isEmpty()) {
					for (final Player player : Bukkit.getOnlinePlayers()) {
						if (player.hasPermission("sf.notify.leave")) {
							final List<String> playerLeftMessage = plugin
									.getConfig().getStringList(
											"notify-on-leave-message");
							for (final String msg : playerLeftMessage) {
								// Only exactly empty lines are skipped here, so a line of spaces
								// is still sent.
								if (!msg.equals("")) {
									player.sendMessage(SFMain
											.placeholders(msg));
								}
							}
						}
					}
				}
			}
		} else {
			if (!SFMain.freezeAll
					&& SFMain.frozenList.contains(p.getUniqueId())) {
				if (plugin.getConfig().isSet("notify-on-leave-message")) {
					if (!plugin.getConfig().getStringList("notify-on-leave-message")
							.isEmpty()) {
						for (final Player player : Bukkit.getOnlinePlayers()) {
							if (player.hasPermission("sf.notify.leave")) {
								final List<String> playerLeftMessage = plugin
										.getConfig().getStringList(
												"notify-on-leave-message");
								for (final String msg : playerLeftMessage) {
									if (!msg.equals("")) {
										player.sendMessage(SFMain
												.placeholders(msg));
									}
								}
							}
						}
					}
				}
			}
		}
		// If the player disconnected during /freezeall, empty all the
		// data saved on join
		if (SFMain.freezeAllList.contains(p.getUniqueId())) {
			// Removing the UUID ensures that a later quit by the same player does not repeat this
			// cleanup unless they rejoin during freeze-all.
			SFMain.freezeAllList.remove(p.getUniqueId());
			removeHeadBlock(p);

			try {
				SFMain.frozenParticles.cancelTask(SFMain.getID(p.getUniqueId()));
			} catch (final FileNotFoundException e1) {
				e1.printStackTrace();
			}

			final World world = p.getWorld();
			Scanner txtReader = null;
			try {
				txtReader = new Scanner(SFMain.playersInfo);
			} catch (final FileNotFoundException e1) {
				e1.printStackTrace();
			}
			String text = "";
			while (txtReader.hasNextLine()) {
				final String line = txtReader.nextLine();
				// Lines are matched by containing the UUID text; every other line is kept, so the
				// quitting player's line is dropped from the file whether or not tp-back is on.
				if (!line.contains(p.getUniqueId().toString())) {
					text += line + "\n";
				} else {
					if (plugin.getConfig().getBoolean("tp-back")) {
						// For "3, <uuid>, 10.5, 64.0, -20.5, 90.0, 0.0" the split gives
						// fileInfo[2] = "10.5", [3] = "64.0", [4] = "-20.5", [5] = "90.0" and [6]
						// = "0.0".
						final String[] fileInfo = line.split(",\\s+");
						final double xLoc = Double.parseDouble(fileInfo[2]);
						final double yLoc = Double.parseDouble(fileInfo[3]);
						final double zLoc = Double.parseDouble(fileInfo[4]);
						float yawLoc;
						float pitchLoc;
						// With head-movement true the saved facing is restored; otherwise the
						// player keeps the facing they have now.
						if (plugin.getConfig().getBoolean("head-movement")) {
							yawLoc = (float) Double.parseDouble(fileInfo[5]);
							pitchLoc = (float) Double.parseDouble(fileInfo[6]);
						} else {
							yawLoc = p.getLocation().getYaw();
							pitchLoc = p.getLocation().getPitch();
						}

						// The world is not stored in the file, so the restore point is built in
						// the world the player is currently in.
						final Location oldLocation = new Location(world, xLoc,
								yLoc, zLoc, yawLoc, pitchLoc);
						p.teleport(oldLocation);
					}
				}
			}
			txtReader.close();
			FileWriter txtWriter = null;
			try {
				// Passing false truncates the file, so it holds only the kept lines afterwards.
				txtWriter = new FileWriter(SFMain.playersInfo, false);
			} catch (final IOException e1) {
				e1.printStackTrace();
			}
			final PrintWriter pw = new PrintWriter(txtWriter);

			pw.write(text);
			pw.close();
		}
	}

	/**
	 * PlayerMoveEvent
	 * 
	 * @param e
	 *            (the PlayerMoveEvent)
	 */
	@EventHandler
	public void onPlayerMove(final PlayerMoveEvent e) { // Sets the player's
		// to location to
		// his from location to
		// prevent movement
		final Player p = e.getPlayer();

		// During freeze-all every player is held, and sf.exempt is the only way out.
		if (SFMain.frozenList.contains(p.getUniqueId()) || SFMain.freezeAll) {
			if (plugin.getConfig().getBoolean("head-movement")
					&& !p.hasPermission("sf.exempt")) {
				// With head-movement true, both position and look are reset to where the move
				// started.
				e.setTo(e.getFrom());
			} else if (!plugin.getConfig().getBoolean("head-movement")
					&& !p.hasPermission("sf.exempt")) { // head-movement is
				// false
				final Location pLoc = e.getFrom();
				pLoc.setPitch(e.getTo().getPitch());
				pLoc.setYaw(e.getTo().getYaw());
				e.setTo(e.getFrom());
			}
		}
	}

	/**
	 * PlayerInteractEvent
	 * 
	 * @param e
	 *            (the PlayerInteractEvent)
	 */
	@EventHandler
	public void onPlayerInteract(final PlayerInteractEvent e) {
		final Player p = e.getPlayer();

		if (SFMain.frozenList.contains(p.getUniqueId()) || SFMain.freezeAll) {
			// Only block clicks and right-click in air are cancelled; left-click in air passes
			// through.
			if (!p.hasPermission("sf.exempt")
					&& ((e.getAction() == Action.LEFT_CLICK_BLOCK)
							|| (e.getAction() == Action.RIGHT_CLICK_BLOCK) || (e
							.getAction() == Action.RIGHT_CLICK_AIR))) {
				e.setCancelled(true);
				final List<String> interactMessage = plugin.getConfig()
						.getStringList("interact-message");
				for (final String message : interactMessage) {
					if (!message.trim().equalsIgnoreCase("")) {
						e.getPlayer().sendMessage(SFMain.placeholders(message));
					}
				}
			}
		}
	}

	/**
	 * AttackEvent
	 * 
	 * @param e
	 *            (the EntityDamageByEntityEvent)
	 */
	@EventHandler
	public void onPlayerHitPlayer(
			final EntityDamageByEntityEvent e) {
		// For frozen player
		if ((e.getEntity() instanceof Player)) { // If the player attacked
			// is frozen, it will be
			// cancelled
			final Player playerAttacked = (Player) e.getEntity();
			// The victim is protected when individually frozen even with sf.exempt, or during
			// freeze-all without it; the hit is only cancelled, and the attacker only messaged,
			// when player-damage is true.
			if (SFMain.frozenList.contains(playerAttacked.getUniqueId())
					|| (SFMain.freezeAll && !playerAttacked
							.hasPermission("sf.exempt"))) {
				if (plugin.getConfig().getBoolean("player-damage")) {
					e.setCancelled(true);
				}
				if ((e.getDamager() instanceof Player)
						&& (plugin.getConfig().getBoolean("player-damage"))) {
					final Player playerAttacking = (Player) e.getDamager();
					final List<String> attackingMessage = plugin.getConfig()
							.getStringList("frozen-attacked-message");
					for (final String message : attackingMessage) {
						if (!message.trim().equalsIgnoreCase("")) {
							playerAttacking.sendMessage(SFMain
									.placeholders(message));
						}
					}

				}
			}
		}
		// For frozen player
		if ((e.getDamager() instanceof Player)
				&& (e.getEntity() instanceof Player)) { // If a
			// frozen
			// player
			// tried
			// to
			// attack
			// another
			// player,
			// it
			// will
			// not
			// work
			final Player playerAttacking = (Player) e.getDamager();
			// A frozen or freeze-all attacker without sf.exempt has every hit on another player
			// cancelled, whatever player-damage is set to.
			if (((SFMain.frozenList.contains(playerAttacking.getUniqueId()) || SFMain.freezeAll) && !playerAttacking
					.hasPermission("sf.exempt"))) {
				final List<String> attackingMessage = plugin.getConfig()
						.getStringList("frozen-attack-message");
				for (final String message : attackingMessage) {
					if (!message.trim().equalsIgnoreCase("")) {
						playerAttacking.sendMessage(SFMain
								.placeholders(message));
					}
				}
				e.setCancelled(true);
			}
		}
	}

	/**
	 * EntityDamageEvent
	 * 
	 * @param e
	 *            (the EntityDamageEvent)
	 */
	@EventHandler
	public void onPlayerDamaged(final EntityDamageEvent e) { // If a frozen
		// player
		// is being
		// damaged, it
		// will be
		// cancelled
		final Entity entityDamaged = e.getEntity();

		// Applies to any entity, not only players, so during freeze-all damage to every entity
		// without sf.exempt is cancelled.
		if ((SFMain.frozenList.contains(entityDamaged.getUniqueId()) || SFMain.freezeAll)
				&& !entityDamaged.hasPermission("sf.exempt")) {
			e.setCancelled(true);
		} else {
			// Each entity in fallingList has exactly one damage event cancelled and is then
			// removed from the list, so only its next damage is absorbed.
			if (SFMain.fallingList.contains(entityDamaged.getUniqueId())) {
				e.setCancelled(true);
				SFMain.fallingList.remove(entityDamaged.getUniqueId());
			}
		}

	}

	/**
	 * EntityCombustEvent
	 * 
	 * @param e
	 *            (the EntityCombustEvent)
	 */
	@EventHandler
	public void onFireDamagePlayer(final EntityCombustEvent e) { // If a frozen
		// player is
		// being damaged
		// by fire, it
		// will be
		// cancelled (if
		// fire-damage
		// is true)
		final Entity entityDamaged = e.getEntity();
		// fire-damage set to true means frozen entities are kept from catching fire; false lets
		// combustion happen.
		if ((SFMain.frozenList.contains(entityDamaged.getUniqueId()) || SFMain.freezeAll)
				&& (plugin.getConfig().getBoolean("fire-damage"))
				&& !entityDamaged.hasPermission("sf.exempt")) {
			e.setCancelled(true);
		}
	}

	/**
	 * PlayerTeleportEvent
	 * 
	 * @param e
	 *            (the PlayerTeleportEvent)
	 */
	@EventHandler
	public void onFrozenEnderpearl(final PlayerTeleportEvent e) {
		final PlayerTeleportEvent.TeleportCause cause = e.getCause();
		final Player p = e.getPlayer();

		if ((SFMain.frozenList.contains(p.getUniqueId()) || SFMain.freezeAll)
				&& (cause == PlayerTeleportEvent.TeleportCause.ENDER_PEARL)
				&& !p.hasPermission("sf.exempt")) {
			// Only ender pearl teleports are undone by sending the player back to the start; other
			// teleport causes are left alone.
			e.setTo(e.getFrom());
			final List<String> enderpearlMessage = plugin.getConfig()
					.getStringList("enderpearl-message");
			for (final String message : enderpearlMessage) {
				if (!(message.trim().equalsIgnoreCase(""))) {
					p.sendMessage(SFMain.placeholders(message));
				}
			}
		}
	}

	/**
	 * InventoryClickEvent
	 * 
	 * @param e
	 *            (the InventoryClickEvent which includes the player who
	 *            clicked)
	 */
	@EventHandler
	public void onInventoryClick(final InventoryClickEvent e) {
		// Only Player clickers are checked, so other human entities clicking an inventory are
		// never blocked.
		if (e.getWhoClicked() instanceof Player) {
			final Player p = (Player) e.getWhoClicked();
			if ((SFMain.frozenList.contains(p.getUniqueId()) || SFMain.freezeAll)
					&& !p.hasPermission("sf.exempt")) {
				final List<String> invMessage = plugin.getConfig()
						.getStringList("inventory-message");
				for (final String message : invMessage) {
					if (!(message.trim().equalsIgnoreCase(""))) {
						p.sendMessage(SFMain.placeholders(message));
					}
				}
				e.setCancelled(true);
			}
		}
	}

	/**
	 * PlayerDropItemEvent
	 * 
	 * @param e
	 *            (the PlayerDropItemEvent)
	 */
	@EventHandler
	public void onDropItem(final PlayerDropItemEvent e) {
		if ((SFMain.frozenList.contains(e.getPlayer().getUniqueId()) || SFMain.freezeAll)
				&& !e.getPlayer().hasPermission("sf.exempt")) {
			final List<String> dropMessage = plugin.getConfig().getStringList(
					"item-drop-message");
			for (final String message : dropMessage) {
				if (!(message.trim().equalsIgnoreCase(""))) {
					e.getPlayer().sendMessage(SFMain.placeholders(message));
				}
			}
			e.setCancelled(true);
		}
	}

	/**
	 * AsyncPlayerChatEvent
	 * 
	 * @param e
	 *            (the AsyncPlayerChatEvent)
	 */
	@EventHandler
	public void onPlayerChat(final AsyncPlayerChatEvent e) {
		final Player p = e.getPlayer();
		// Chat is only blocked when block-chat is true; frozen players can talk otherwise.
		if ((SFMain.frozenList.contains(p.getUniqueId()) || SFMain.freezeAll)
				&& !p.hasPermission("sf.exempt")) {
			if (plugin.getConfig().getBoolean("block-chat")) {
				e.setCancelled(true);
				final List<String> chatMessage = plugin.getConfig()
						.getStringList("block-chat-message");
				for (final String message : chatMessage) {
					// Only exactly empty lines are skipped here, with no trim, so whitespace-only
					// lines are still sent.
					if (!message.equalsIgnoreCase("")) {
						p.sendMessage(SFMain.placeholders(message));
					}
				}
			}
		}
	}

	/**
	 * PlayerCommandPreprocessEvent
	 * 
	 * @param e
	 *            (the PlayerCommandPreprocessEvent)
	 */
	@EventHandler
	public void onPlayerCommand(final PlayerCommandPreprocessEvent e) {
		final Player p = e.getPlayer();
		// Only the first word is compared, lowercased and with its slash, so "/Spawn home" becomes
		// "/spawn" and list entries must be written in that form to match.
		final String commandSent = e.getMessage().split(" ")[0].toLowerCase();
		// With whitelist-or-blacklist true, blocked-commands acts as an allow list: any command
		// not listed is cancelled.
		if ((SFMain.frozenList.contains(p.getUniqueId()) || SFMain.freezeAll)
				&& (plugin.getConfig().getBoolean("whitelist-or-blacklist"))
				&& !p.hasPermission("sf.exempt")) { // whitelist-or-blacklist is
													// true
			if (!plugin.getConfig().getStringList("blocked-commands")
					.contains(commandSent)) {
				e.setCancelled(true);
				final List<String> blockedCommandMessage = plugin.getConfig()
						.getStringList("blocked-commands-message");
				for (final String message : blockedCommandMessage) {
					if (!(message.trim().equalsIgnoreCase(""))) {
						p.sendMessage(SFMain.placeholders(message));
					}
				}
			}
		} else { // whitelist-or-blacklist is false
			// This branch is also reached for unfrozen or exempt players, so the freeze and
			// exemption checks are repeated; here the list acts as a deny list and only listed
			// commands are cancelled.
			if ((SFMain.frozenList.contains(p.getUniqueId()) || SFMain.freezeAll)
					&& !(plugin.getConfig()
							.getBoolean("whitelist-or-blacklist"))
					&& !p.hasPermission("sf.exempt")
					&& plugin.getConfig().getStringList("blocked-commands")
							.contains(commandSent)) {
				e.setCancelled(true);
				final List<String> blockedCommandMessage = plugin.getConfig()
						.getStringList("blocked-commands-message");
				for (final String message : blockedCommandMessage) {
					if (!(message.trim().equalsIgnoreCase(""))) {
						p.sendMessage(SFMain.placeholders(message));
					}
				}
			}
		}
	}
}
