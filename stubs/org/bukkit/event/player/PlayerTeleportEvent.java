// Stand-in of Bukkit's PlayerTeleportEvent. It does not extend PlayerMoveEvent here, so that, as on
// the real server, a teleport reaches no PlayerMoveEvent handler.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
	public enum TeleportCause {
		ENDER_PEARL
	}

	private final TeleportCause cause;
	private final Location from;
	private Location to;

	public PlayerTeleportEvent(final Player player, final Location from, final Location to,
			final TeleportCause cause) {
		super(player);
		this.from = from;
		this.to = to;
		this.cause = cause;
	}

	public TeleportCause getCause() {
		return cause;
	}

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}

	public void setTo(final Location to) {
		this.to = to;
	}
}
