// Stand-in of Bukkit's Material (1.12 names): the constants that this plug-in and its config.yml
// name, and a helmet to wear.
package org.bukkit;

public enum Material {
	STAINED_GLASS, CARPET, STAINED_GLASS_PANE, STAINED_CLAY, WOOL, IRON_HELMET;

	public static Material getMaterial(final String name) {
		for (final Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
