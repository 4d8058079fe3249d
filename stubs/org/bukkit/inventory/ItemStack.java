// Stand-in of Bukkit's ItemStack: a type, an amount and a data value.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final byte data;

	public ItemStack(final Material type) {
		this(type, 1);
	}

	public ItemStack(final Material type, final int amount) {
		this(type, amount, (byte) 0);
	}

	public ItemStack(final Material type, final int amount, final byte data) {
		this.type = type;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + ":" + data;
	}
}
