// Stand-in of Bukkit's EntityDamageEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Unlike Bukkit's, it keeps no cause or damage.
 */
public class EntityDamageEvent extends EntityEvent {
	public EntityDamageEvent(final Entity entity) {
		super(entity);
	}
}
