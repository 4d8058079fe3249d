// Stand-in of Bukkit's PlayerEvent: an event about one player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerEvent extends Event {
	private final Player player;

	public PlayerEvent(final Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
