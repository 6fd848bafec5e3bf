/*
 * When the player Utils.isPlayerTarget accepts drops a speed boost or compass jam item, the
 * dropped entity is removed. A template stack with the dropped count is then added back to that
 * player's inventory, so the target cannot get rid of these items.
 */
package com.zenvavik.thehunt.listeners;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class ItemDropListener implements Listener {

	private Main plugin;
	private ItemStack speeditem = Utils.getSpeedBoostItem();
    private ItemStack jammeritem = Utils.getCompassJamItem();

	public ItemDropListener(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerItemDrop(PlayerDropItemEvent event) {
		Player player = event.getPlayer();
		if (!Utils.isPlayerTarget(player, plugin)) return;
		String displayName = event.getItemDrop().getItemStack().getItemMeta().getDisplayName();
		ItemStack itemToGive = null;
		// The match is by display name only, against the shared template stacks.
		if (displayName.equals(speeditem.getItemMeta().getDisplayName())) itemToGive = speeditem;
		if (displayName.equals(jammeritem.getItemMeta().getDisplayName())) itemToGive = jammeritem;
        if (itemToGive == null) return;
        event.getItemDrop().remove();
        int amount = event.getItemDrop().getItemStack().getAmount();
        if (amount < 1) return;
        // setAmount changes the listener's own template field, so the template keeps the last
        // count it was given.
        itemToGive.setAmount(amount);
        player.getInventory().addItem(itemToGive); 
	}
}
