// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
	String getDisplayName();

	void setDisplayName(String name);

	boolean hasDisplayName();

	void setLore(List<String> lore);

	boolean addEnchant(Enchantment enchant, int level, boolean ignoreLevelRestriction);

	boolean removeEnchant(Enchantment enchant);

	boolean hasEnchant(Enchantment enchant);

	void addItemFlags(ItemFlag... flags);
}
