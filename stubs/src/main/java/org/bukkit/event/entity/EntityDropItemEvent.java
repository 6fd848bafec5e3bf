// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDropItemEvent extends Event implements Cancellable {
	private final Entity entity;
	private final Item drop;

	private boolean cancelled;

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public EntityDropItemEvent(Entity entity, Item drop) {
		this.entity = entity;
		this.drop = drop;
	}

	public Entity getEntity() {
		return entity;
	}

	public Item getItemDrop() {
		return drop;
	}
}
