/*
 * Stops players from moving the speed boost and compass jam items by right-click or drag,
 * recognising them by display name against template stacks from Utils. Right-clicks on such an
 * item in a slot and drags of it are cancelled only for the player Utils.isPlayerTarget accepts.
 * Right-clicks while holding one on the cursor are cancelled for anyone. Each cancellation is
 * followed by an inventory resend one tick later.
 */
package com.zenvavik.thehunt.listeners;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class InventoryClickListener implements Listener {

	private Main plugin;
	/**
	 * Templates are fetched once per listener, and only their display names are compared.
	 */
	private ItemStack speeditem = Utils.getSpeedBoostItem();
	private ItemStack jammeritem = Utils.getCompassJamItem();

	public InventoryClickListener(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		featherClickCheck(event);
		// Both checks run on every click; a click that matches both is cancelled twice and gets
		// two resends.
		featherSplitCheck(event);
	}
	
	@EventHandler
	public void onInventoryDrag(InventoryDragEvent event) {
		featherDragCheck(event);
	}

	private void featherClickCheck(InventoryClickEvent event) {
		HumanEntity player = event.getWhoClicked();
		if (!Utils.isPlayerTarget((Player) player, plugin)) return;
		if (!event.isRightClick()) return;
		if (event.getCurrentItem() == null) return;
		if (!event.getCurrentItem().hasItemMeta()) return;
		if (!event.getCurrentItem().getItemMeta().hasDisplayName()) return;
		String displayName = event.getCurrentItem().getItemMeta().getDisplayName();
		// Returns unless the name matches one of the two templates; contentEquals compares the
		// exact characters, so colour codes must match too.
		if ((!displayName.contentEquals(speeditem.getItemMeta().getDisplayName())) && (!displayName.contentEquals(jammeritem.getItemMeta().getDisplayName()))) return;
        event.setCancelled(true);
        updateInventory(player);
	}
	
	/**
	 * Unlike the other two checks this one has no target test, and it looks at the cursor item
	 * rather than the clicked slot.
	 */
	public void featherSplitCheck(InventoryClickEvent event) {
		HumanEntity player = event.getWhoClicked();
		if (!event.isRightClick()) return;
		if (event.getCursor() == null) return;
		if (!event.getCursor().hasItemMeta()) return;
		if (!event.getCursor().getItemMeta().hasDisplayName()) return;
		String displayName = event.getCursor().getItemMeta().getDisplayName();
		boolean isGameItem = false;
		if (displayName.contentEquals(speeditem.getItemMeta().getDisplayName())) isGameItem = true;
		if (displayName.contentEquals(jammeritem.getItemMeta().getDisplayName())) isGameItem = true;
		if (!isGameItem) return;
		event.setCancelled(true);
        updateInventory(player);
	}
	
	private void featherDragCheck(InventoryDragEvent event) {
		HumanEntity player = event.getWhoClicked();
		if (!Utils.isPlayerTarget((Player) player, plugin)) return;
		// getOldCursor is the stack being dragged, as it was before the drag began.
		if (event.getOldCursor() == null) return;
		if (!event.getOldCursor().hasItemMeta()) return;
		if (!event.getOldCursor().getItemMeta().hasDisplayName()) return;
		String displayName = event.getOldCursor().getItemMeta().getDisplayName();
		if ((!displayName.contentEquals(speeditem.getItemMeta().getDisplayName())) && (!displayName.contentEquals(jammeritem.getItemMeta().getDisplayName()))) return;
        event.setCancelled(true);
        updateInventory(player);
	}
    
    /**
     * Resends the inventory a tick later so that the client view matches the cancelled action; an
     * entity that isn't a Player gets nothing.
     */
    private void updateInventory(HumanEntity entity) {
		new BukkitRunnable() {
	
			@Override
			public void run() {	
				if (!(entity instanceof Player)) return;
				Player player = (Player) entity;
				player.updateInventory();
			}	
		}.runTaskLater(plugin, 1);
    	
    }
}
