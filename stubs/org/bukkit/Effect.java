// Stand-in of Bukkit's Effect: the constants that this plug-in's config.yml names.
package org.bukkit;

public enum Effect {
	SNOWBALL_BREAK
}
