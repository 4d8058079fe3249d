// Stand-in of Bukkit's PlayerInventory: the storage slots and the helmet; prints each helmet change.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory implements EntityEquipment {
	private ItemStack helmet;

	public PlayerInventory(final String owner) {
		super(owner);
	}

	@Override
	public ItemStack getHelmet() {
		return helmet;
	}

	@Override
	public void setHelmet(final ItemStack helmet) {
		this.helmet = helmet;
		System.out.println(owner + " helmet " + (helmet == null ? "off" : helmet));
	}
}
