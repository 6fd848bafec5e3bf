// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * The clicker, whether it is a right-click, the stack in the clicked slot and the stack on the
 * cursor stand in for Bukkit's inventory view, slot and click type.
 */
public class InventoryClickEvent extends Event implements Cancellable {
	private final HumanEntity who;
	private final boolean rightClick;
	private final ItemStack current, cursor;

	private boolean cancelled;

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public InventoryClickEvent(HumanEntity who, boolean rightClick, ItemStack current, ItemStack cursor) {
		this.who = who;
		this.rightClick = rightClick;
		this.current = current;
		this.cursor = cursor;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	public boolean isRightClick() {
		return rightClick;
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public ItemStack getCursor() {
		return cursor;
	}
}
