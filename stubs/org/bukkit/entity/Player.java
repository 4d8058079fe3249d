// Stand-in of Bukkit's Player: prints what the player is sent, hears and wears, and each move.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity {
	private final String name;
	private final boolean op;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory;
	private Location location;

	public Player(final String name, final boolean op, final Location location) {
		this.name = name;
		this.op = op;
		this.location = location;
		inventory = new PlayerInventory(name);
	}

	@Override
	public String getName() {
		return name;
	}

	// As an offline-mode server does, the same name always gives the same id
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOp() {
		return op;
	}

	public void givePermission(final String node) {
		permissions.add(node);
	}

	@Override
	public boolean hasPermission(final String node) {
		return op || permissions.contains(node);
	}

	@Override
	public void sendMessage(final String message) {
		System.out.println("[" + name + "] " + message);
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Fires no PlayerTeleportEvent and always returns true, unlike Bukkit, where a plugin teleport
	 * calls a PlayerTeleportEvent that can be cancelled.
	 */
	public boolean teleport(final Location to) {
		location = to.clone();
		System.out.println(name + " at " + location);
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public PlayerInventory getEquipment() {
		return inventory;
	}

	public void playSound(final Location at, final Sound sound, final float volume, final float pitch) {
		System.out.println(name + " hears " + sound + " at " + at + " volume " + volume + " pitch " + pitch);
	}
}
