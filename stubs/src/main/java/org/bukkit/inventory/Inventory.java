// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	int firstEmpty();

	void clear();

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void remove(ItemStack item);

	ItemStack[] getContents();
}
