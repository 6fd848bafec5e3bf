/*
 * Turns a falling block entity that Utils.isFallingLootChest accepts into a filled loot chest
 * where it comes to rest. Both event paths, landing on the ground and an item drop, lead into
 * spawnCrateWithRandomLoot. That method waits two ticks, places and fills the chest, and stores
 * the crate location in plugin.fallingChestInfo. It then schedules the crate's destruction,
 * followed two ticks later by unforcing that location's chunk and removing the entity's entry.
 */
package com.zenvavik.thehunt.listeners;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BlockFallListener implements Listener {

	private Main plugin;

	public BlockFallListener(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onBlockChange(EntityChangeBlockEvent event) {
		blockFallCheck(event);
	}
	
	@EventHandler
	public void onEntityDropItem(EntityDropItemEvent event) {
		entityDropItem(event);
	}

	// Need to block chests from dropping
	public void entityDropItem(EntityDropItemEvent event) {
		if (!Utils.isFallingLootChest(event.getEntity(), plugin)) return;
		event.setCancelled(true);
		// The item takes the material of the block now at the entity's position, and that block is
		// then cleared to air so the dropped item stands in for it.
		ItemStack itemToDrop = new ItemStack(event.getEntity().getWorld().getBlockAt(event.getEntity().getLocation()).getBlockData().getMaterial());
		event.getEntity().getLocation().getBlock().setType(Material.AIR);
		event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(), itemToDrop);
		spawnCrateWithRandomLoot(event.getEntity(), new Vector(0, 0, 0));
	}

	// Checks if the block changed is a falling gravity block and was a lootchest
	public void blockFallCheck(EntityChangeBlockEvent event) {
		Entity entity = event.getEntity();
		if (!Utils.isFallingLootChest(event.getEntity(), plugin)) return;
		// Only a change made while the entity is on the ground brings the crate; other block
		// changes go through untouched.
		if (entity.isOnGround()) {
			spawnCrateWithRandomLoot(entity, new Vector(0, 0, 0));
			return;
		}
	}

	private void spawnCrateWithRandomLoot(Entity entity, Vector offset) {
		// The two-tick delay lets the block change or drop finish before the chest is written at
		// the entity's location.
		new BukkitRunnable() {

			@Override
			public void run() {
				// Spawn loot crate
				Location spawnLocation = entity.getLocation();
				// Location.add changes and returns the same Location, so the chest block and the
				// position stored in fallingChestInfo both include the offset; both callers pass a
				// zero vector.
				spawnLocation = spawnLocation.add (offset);
				Block block = spawnLocation.getBlock();
				spawnLocation.getBlock().setType(Material.CHEST);

				// Get chest info
				Chest chest = (Chest)block.getState();
				chest.setCustomName(Utils.chat("&6Loot Crate"));
				// update writes the custom name onto the placed chest rather than leaving it on
				// the state snapshot only.
				chest.update();
				Inventory inv = chest.getInventory();

				List<ItemStack> shuffledItemPool = new ArrayList<>(Utils.getCrateItemPool(plugin));
				Collections.shuffle(shuffledItemPool);
				//Calculate amounts for finalItems
				HashMap<ItemStack, Integer> finalItems = new HashMap<>();
				for (ItemStack item : shuffledItemPool) {
					int amount = Utils.getItemRandomAmount (item);
					if (amount <= 0) continue;
					finalItems.put(item, amount);
				}

				Random random = new Random();
				// With minCrateItems 3 and maxCrateItems 6, Math.random()*3 truncates to 0–2,
				// giving 3 to 5 entries, so maxCrateItems itself is not reached when it exceeds
				// the minimum.
				int crateItemAmount = (int) (Math.random() * (plugin.maxCrateItems  - plugin.minCrateItems)) + plugin.minCrateItems;
				int count = 0;

				for (Map.Entry<ItemStack, Integer> entry : finalItems.entrySet()) {
					ItemStack item = entry.getKey();
					int amount = entry.getValue();
					if (amount <= 0) continue;
					item.setAmount(amount);
					if (count >= crateItemAmount) break;
					// If the inventory is already full the loop ends without placing the item, yet
					// count still rises below.
					do {
						// The draw repeats until it hits an empty slot or the inventory is full.
						int randomSlot = random.nextInt(inv.getSize());
						if (inv.getItem (randomSlot) == null) { 
							inv.setItem (randomSlot, item);
							break;
						}
					} while (inv.firstEmpty () != -1);
					count++;
				}

				// replace only updates an existing entry, so a location is stored only for
				// entities already tracked in fallingChestInfo.
				plugin.fallingChestInfo.replace (entity.getUniqueId (), spawnLocation);
				startCrateTimeout(block, plugin.lootCrateTimeoutDuration);
				
				// Runs duration*20+2 ticks after the crate is placed, two ticks after the destroy
				// task from startCrateTimeout.
				new BukkitRunnable() { 
					public void run() {
						if (plugin.fallingChestInfo.containsKey (entity.getUniqueId ())) {
							plugin.fallingChestInfo.get (entity.getUniqueId ()).getChunk ().setForceLoaded (false);
							plugin.fallingChestInfo.remove (entity.getUniqueId ());
						}
					}
				}.runTaskLater (plugin, (long) (plugin.lootCrateTimeoutDuration*20) + 2);
			}
		}.runTaskLater(plugin, 2);
	}

	/**
	 * The announced figure is truncated to whole seconds, e.g. 30.7 shows as 30 while the delay is
	 * 614 ticks.
	 */
	private void startCrateTimeout(Block block, double duration) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			p.sendMessage(Utils.chat(plugin.prefix + "&6Supply Drop landed and self-destructing in &2" + (int)duration + "&6 seconds!"));
		}
		new BukkitRunnable() {
			
			@Override
			public void run() {
				Utils.destroyLootCrate(block, plugin);
				
			}
		}.runTaskLater (plugin, (long)(duration * 20));
	}
}
