// Stand-in of Bukkit's EntityEquipment: the helmet slot.
package org.bukkit.inventory;

public interface EntityEquipment {
	ItemStack getHelmet();

	void setHelmet(ItemStack helmet);
}
