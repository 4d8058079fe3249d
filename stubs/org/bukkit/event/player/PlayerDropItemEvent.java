// Stand-in of Bukkit's PlayerDropItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, it keeps no dropped Item.
 */
public class PlayerDropItemEvent extends PlayerEvent {
	public PlayerDropItemEvent(final Player player) {
		super(player);
	}
}
