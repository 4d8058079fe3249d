// Stand-in of Bukkit's PlayerJoinEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, it keeps no join message.
 */
public class PlayerJoinEvent extends PlayerEvent {
	public PlayerJoinEvent(final Player player) {
		super(player);
	}
}
