// Stand-in of Bukkit's EntityCombustEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Unlike Bukkit's, it keeps no burn duration.
 */
public class EntityCombustEvent extends EntityEvent {
	public EntityCombustEvent(final Entity entity) {
		super(entity);
	}
}
