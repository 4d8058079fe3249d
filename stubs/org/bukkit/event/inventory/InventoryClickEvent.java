// Stand-in of Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {
	private final Player whoClicked;

	public InventoryClickEvent(final Player whoClicked) {
		this.whoClicked = whoClicked;
	}

	/**
	 * Bukkit's returns a HumanEntity, not a Player.
	 */
	public Player getWhoClicked() {
		return whoClicked;
	}
}
