// Stand-in of Bukkit's Entity; in the stand-in server every entity is a player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
	UUID getUniqueId();
}
