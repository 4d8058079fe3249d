// Stand-in of Bukkit's World: prints each effect played in it.
package org.bukkit;

public class World {
	public void playEffect(final Location location, final Effect effect, final int data, final int radius) {
		System.out.println("effect " + effect + " at " + location + " radius " + radius);
	}
}
