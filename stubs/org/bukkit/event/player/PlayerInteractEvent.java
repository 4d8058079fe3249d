// Stand-in of Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/**
 * Unlike Bukkit's, it keeps no item, clicked block or face.
 */
public class PlayerInteractEvent extends PlayerEvent {
	private final Action action;

	public PlayerInteractEvent(final Player player, final Action action) {
		super(player);
		this.action = action;
	}

	public Action getAction() {
		return action;
	}
}
