// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class LootGenerateEvent extends Event {
	private final InventoryHolder holder;
	private final List<ItemStack> loot;

	public LootGenerateEvent(InventoryHolder holder, List<ItemStack> loot) {
		this.holder = holder;
		this.loot = loot;
	}

	public InventoryHolder getInventoryHolder() {
		return holder;
	}

	public List<ItemStack> getLoot() {
		return loot;
	}
}
