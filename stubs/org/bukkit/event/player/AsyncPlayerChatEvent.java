// Stand-in of Bukkit's AsyncPlayerChatEvent; the stand-in server calls it on its one thread.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {
	public AsyncPlayerChatEvent(final Player player) {
		super(player);
	}
}
