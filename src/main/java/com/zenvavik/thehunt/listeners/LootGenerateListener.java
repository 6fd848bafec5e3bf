/*
 * Adds speed boost and compass jam items to generated loot, but only for chests and only once
 * plugin.startHunt.pickedPlayer is set. The chance gate comes first, and one random roll then
 * picks which items go in.
 */
package com.zenvavik.thehunt.listeners;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.utils.Utils;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.ItemStack;

public class LootGenerateListener implements Listener {

	private Main plugin;

	public LootGenerateListener(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onLootGenerateEvent(LootGenerateEvent event) {
		if (plugin.startHunt.pickedPlayer == null) return;
		addLootToChest(event);
	}

	public static void addLootToChest(LootGenerateEvent event) {
		// Loot generated for any holder other than a chest gets no extras.
		if (!(event.getInventoryHolder() instanceof Chest)) return;
		Chest container = (Chest) event.getInventoryHolder();
		Collection<ItemStack> loot = event.getLoot();
		ItemStack speeditem = Utils.getSpeedBoostItem();
		ItemStack jammeritem = Utils.getCompassJamItem();
		// A quarter of chests get nothing. The rest split on one roll: up to 0.35 a speed item
		// (26.25% overall), up to 0.80 a jammer (33.75%), up to 0.95 one of each (11.25%), and
		// above that two of each (3.75%).
		if (!Utils.boolWithChance(0.75))  return;

		Random generator = new Random();
		Double random = generator.nextDouble();
		if (random <= 0.35) {
			loot.add(speeditem);
			return;
		}
		if (random <= 0.80) {
			loot.add(jammeritem);
			return;
		}
		if (random <= 0.95) {
			loot.add(jammeritem);
			loot.add(speeditem);
			return;
		}
		loot.add(jammeritem);
		loot.add(jammeritem);
		loot.add(speeditem);
		loot.add(speeditem);
		return;
	} 
}
