// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event implements Cancellable {
	private final HumanEntity who;
	private final ItemStack oldCursor;

	private boolean cancelled;

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public InventoryDragEvent(HumanEntity who, ItemStack oldCursor) {
		this.who = who;
		this.oldCursor = oldCursor;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	/**
	 * Returns the stored stack itself, whereas Bukkit returns a clone of the old cursor.
	 */
	public ItemStack getOldCursor() {
		return oldCursor;
	}
}
