// Stand-in of Bukkit's Sound: the constants that this plug-in's config.yml names.
package org.bukkit;

public enum Sound {
	BLOCK_GLASS_BREAK
}
