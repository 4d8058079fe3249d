// Stand-in of Bukkit's Inventory: a player's 36 storage slots; prints each item added.
package org.bukkit.inventory;

public class Inventory {
	protected final String owner;
	private final ItemStack[] slots = new ItemStack[36];

	public Inventory(final String owner) {
		this.owner = owner;
	}

	public int firstEmpty() {
		for (int slot = 0; slot < slots.length; slot++) {
			if (slots[slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	public void addItem(final ItemStack item) {
		final int slot = firstEmpty();
		if (slot >= 0) {
			slots[slot] = item;
			System.out.println(owner + " gets " + item);
		}
	}
}
