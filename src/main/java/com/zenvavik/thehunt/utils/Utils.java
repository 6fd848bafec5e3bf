/*
 * Static helpers for a manhunt match: chat formatting, the custom Speed Boost and Tracker Jammer
 * items, the crate loot pool, and match cleanup. Supply crates are spawned as falling gold blocks
 * keyed by entity UUID in plugin.fallingChestInfo, which the destroy methods later read to find
 * each chest block and unload its chunk. Items are recognised by display name alone, so the item
 * factories, the removal helper and the amount table must agree on those names. CleanMatch ties
 * these together: it clears scoreboard state, tasks, trackers and crates, then rebuilds the loot
 * pool a few ticks later.
 */
package com.zenvavik.thehunt.utils;

import com.zenvavik.thehunt.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

public class Utils {

	/**
	 * Turns '&' colour codes into Minecraft colour codes; every player-facing string here goes
	 * through it, and so does the loot chest name check.
	 */
	public static String chat(String s) {
	    return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	/**
	 * Resets a finished match: it removes the scoreboard objective and team, cancels tasks, lifts
	 * the border, strips tracker and ability items, and clears crates.
	 */
	public static void CleanMatch(Main plugin) {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getMainScoreboard();
		// A missing objective or team makes these calls throw; the empty catch lets cleanup carry
		// on.
		try {
			Objective oldObj = board.getObjective("manhuntstat");
			oldObj.unregister();
			Team oldTeam = board.getTeam("manhunt");
			oldTeam.unregister();
		} catch(Exception e) {
			//do nothing
		}
		
		// Cancels every task of this plugin, so the reset runnable below must be scheduled after
		// this call or it would be cancelled too.
		plugin.getServer().getScheduler().cancelTasks(plugin);
		
		plugin.startHunt.overworld.getWorldBorder().setSize(9999999);
		
		for(Player p : Bukkit.getOnlinePlayers()) {
			RemoveItemFromPlayerByName("Target Tracker", p);
			RemoveItemFromPlayerByName("Portal Tracker", p);
		}
		// The target's ability items are removed while pickedPlayer is still set; the runnable
		// below clears it only two ticks later.
		RemoveItemFromPlayerByName(getSpeedBoostItem().getItemMeta().getDisplayName(), plugin.startHunt.pickedPlayer);
		RemoveItemFromPlayerByName(getCompassJamItem().getItemMeta().getDisplayName(), plugin.startHunt.pickedPlayer);
		
		new BukkitRunnable() {
			@Override
			public void run() {
				plugin.startHunt.pickedPlayer = null;
				plugin.jamCompass = false;
				// The pool is rebuilt fresh for the next match, because setupInitialCrateLootPool
				// replaces the list.
				Utils.setupInitialCrateLootPool(plugin);
			}
		}.runTaskLater(plugin, 2L);
		
		Utils.destroyAllLootCrates(plugin);
	}
	
	public static void destroyAllLootCrates(Main plugin) {
		// The keys are copied first because destroyAndCleanUpLootCrate removes entries from
		// fallingChestInfo, which would break a direct iteration over the map.
		ArrayList<UUID> keys = new ArrayList<UUID>();
		for(Map.Entry<UUID, Location> entry : plugin.fallingChestInfo.entrySet()) {
			keys.add(entry.getKey());
		}
		for(UUID key : keys) {
			// Skips keys already removed by an earlier cleanup in this loop.
			if(!plugin.fallingChestInfo.containsKey(key)) continue;
			Location value = plugin.fallingChestInfo.get(key);
			try {
				destroyAndCleanUpLootCrate(key, value, plugin);
			} catch(Exception e) {
				for(Player p : Bukkit.getOnlinePlayers()) {
					p.sendMessage("Exception in destroyAndCleanUpLootCrate");
				}
			}
		}
		// Also drops entries whose cleanup threw, so no crate stays tracked after this call.
		plugin.fallingChestInfo.clear();
	}
	
	/**
	 * Cleans up one crate: it destroys the chest if one has landed, removes the falling entity if
	 * it still exists, unforces the chunk and forgets the key.
	 */
	public static void destroyAndCleanUpLootCrate(UUID key, Location value, Main plugin) {
		Chunk chunk = value.getChunk();
		Block block = value.getBlock();
		if(Utils.isLootChest(block)) {
			Utils.destroyLootCrate(block, plugin);
		}
		try {
			if(Bukkit.getEntity(key) != null) Bukkit.getEntity(key).remove();
		} catch(Exception e) {
			for(Player p : Bukkit.getOnlinePlayers()) {
				p.sendMessage("EXCPETION 2");
			}
		}
		// Undoes the setForceLoaded(true) done in spawnCrateWithinRange.
		chunk.setForceLoaded(false);
		plugin.fallingChestInfo.remove(key); 
	}
	
	public static void destroyLootCrate(Block block, Main plugin) {
		try {
			// Blocks that are not a chest named Loot Crate are left untouched.
			if(!Utils.isLootChest(block)) return;
			Chest chest = (Chest)block.getState();
			chest.getInventory().clear();
			block.setType(Material.AIR);
			
			block.getWorld().spawnParticle(Particle.EXPLOSION_HUGE, block.getLocation(), 16, 1.2f, 0.0f, 1.2f);
		    block.getWorld().playSound(block.getLocation(), Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, 100.0f, 1.0f);
		    
		    for(Player p : Bukkit.getOnlinePlayers()) {
		    	p.sendMessage(Utils.chat(plugin.prefix + "&6Loot Crate destroyed!"));
		    }
			return;
		} catch(Exception e) {
			Bukkit.getLogger().warning(Utils.chat(plugin.prefix + "&4Minor Error: Null in BlockFallListener.java\nNo cause for concern."));
		}
	}
	
	public static void RemoveItemFromPlayerByName(String itemname, Player player) {
		if(player == null) {
			Bukkit.getLogger().warning("PLAYER IS NULL");
			return;
		}
		// Looks the player up again by UUID so that a stored Player reference resolves to the
		// current online instance; an offline player yields null, and the resulting exception is
		// caught and logged below.
		player = Bukkit.getPlayer(player.getUniqueId());
		try {
			for(ItemStack item : player.getInventory().getContents()) {
				if(item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(itemname)) {
					// Inventory.remove(ItemStack) removes every stack matching this item, not only
					// this slot.
					player.getInventory().remove(item);
				}
			}
		} catch(Exception e) {
			Bukkit.getLogger().warning(e.getMessage());
		}
	}
	
	/**
	 * Builds a new Speed Boost feather on each call; its display name is what the removal helpers
	 * and the loot amount check compare against. The hidden enchantment gives the glint without
	 * showing in the tooltip.
	 */
	public static ItemStack getSpeedBoostItem() {
		ItemStack speeditem = new ItemStack(Material.FEATHER);
		ItemMeta meta = speeditem.getItemMeta();
		meta.setDisplayName(Utils.chat("&6Speed Boost"));
		List<String> lore = new ArrayList<String>();
		lore.add(Utils.chat("Grants a 10 second Speed boost (Speed II)"));
		lore.add(Utils.chat("Has a 100 second cooldown"));
		lore.add(Utils.chat("Side affect: Gives weakness for 5 seconds"));
		meta.addEnchant(Enchantment.DURABILITY, 10, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		meta.setLore(lore);
		speeditem.setItemMeta(meta);
		return speeditem;
	}
	
	/**
	 * Builds a new Tracker Jammer gunpowder item on each call; like the speed item, it is
	 * identified elsewhere only by display name and type.
	 */
	public static ItemStack getCompassJamItem() {
		ItemStack compassJamItem = new ItemStack(Material.GUNPOWDER);
		ItemMeta meta = compassJamItem.getItemMeta();
		meta.setDisplayName(Utils.chat("&6Tracker Jammer"));
		List<String> lore = new ArrayList<String>();
		lore.add(Utils.chat("Jams the Target Trackers of all hunters."));
		lore.add(Utils.chat("Alerts all hunters of your approximate location upon use."));
		meta.addEnchant(Enchantment.DURABILITY, 10, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		meta.setLore(lore);
		compassJamItem.setItemMeta(meta);
		return compassJamItem;
	}
	
	/**
	 * A range of zero or less becomes 500. With no origin, it picks a random overworld player,
	 * then falls back to the compass location, and spawns nothing if both are missing.
	 */
	public static void spawnCrateWithinRange(int range, Location centerOrigin, Main plugin) {
		if(range <= 0) range = 500;
		if(centerOrigin == null) {
			List<Player> players = new ArrayList<Player>(Bukkit.getOnlinePlayers());
			Collections.shuffle(players);
			for(Player player : players) {
				if(player.getWorld().getEnvironment() != World.Environment.NORMAL) continue;
				centerOrigin = player.getLocation();
				break;
			}
			if(centerOrigin == null) {
				//just use the compass loc
				centerOrigin = plugin.startHunt.compassLocation;
			}
			if(centerOrigin == null) {
				return;
			}
		}
		double minX = centerOrigin.getX() - range;
		double maxX = centerOrigin.getX() + range;
		double minZ = centerOrigin.getZ() - range;
		double maxZ = centerOrigin.getZ() + range;
		// Random X and Z inside the square of side 2*range around the origin; for example, origin
		// X 100 with range 500 gives X from -400 up to just under 600.
		Double x = (double)Utils.getRandomNumber((int)minX, (int)maxX);
		Double z = (double)Utils.getRandomNumber((int)minZ, (int)maxZ);
		// Spawns at the world's maximum height so the block falls onto the surface.
		Location blockSpawnLocation = new Location(centerOrigin.getWorld(), x, centerOrigin.getWorld().getMaxHeight(), z);
		Utils.tellAll("&6A Supply Drop has spawned at &7[" + blockSpawnLocation.toVector() + "]&6!", true, plugin, true);
		blockSpawnLocation.getChunk().load();
		BlockData blockData = Material.GOLD_BLOCK.createBlockData();
		FallingBlock block = centerOrigin.getWorld().spawnFallingBlock(blockSpawnLocation, blockData);
		block.setVelocity(new Vector(0, 1, 0));
		// The chunk stays force-loaded until destroyAndCleanUpLootCrate releases it, so the
		// falling block keeps simulating with no player nearby.
		block.getLocation().getChunk().setForceLoaded(true);
		// The UUID key lets isFallingLootChest recognise the entity, and the stored location is
		// what cleanup uses to find the block and its chunk.
		plugin.fallingChestInfo.put(block.getUniqueId(), block.getLocation());
	}
	
	public static int getRandomNumber(int min, int max) {
	    // The result stays below max: with min 3 and max 5, 3 + random*2 truncates to 3 or 4.
	    return (int) ((Math.random() * (max - min)) + min);
	}
	
	public static boolean isLootChest(Block block) {
		if(block.getState() instanceof Chest) {
        	Chest chest = (Chest)block.getState();
            // A chest counts as a loot crate only if its custom name equals the coloured "Loot
            // Crate" string exactly.
            if(chest.getCustomName() != null && chest.getCustomName().contentEquals(Utils.chat("&6Loot Crate"))) {
                return true;
            }else {
            	return false;
            }
        }else {
        	return false;
        }
	}
	
	public static boolean isFallingLootChest(Entity entity, Main plugin) {
		return plugin.fallingChestInfo.containsKey(entity.getUniqueId());
	}
	
	public static void setRandomCompassLocation(Player p) {
		double minX = p.getLocation().getX() - 500;
		double maxX = p.getLocation().getX() + 500;
		double minZ = p.getLocation().getZ() - 500;
		double maxZ = p.getLocation().getZ() + 500;
		Random random = new Random();
		// Picks a point up to 500 blocks from the player on X and Z, truncated to whole blocks, so
		// the compass points at a decoy location.
		Double x = (double)((int) ((minX + (maxX - minX) * random.nextDouble())));
		Double y = 255.0;
		Double z = (double)((int) ((minZ + (maxZ - minZ) * random.nextDouble())));
		Location randomLocation = new Location(p.getWorld(), x, y, z);
		p.setCompassTarget(randomLocation);
	}
	
	/**
	 * Accepts "speed" or "jammer" in any case and returns false for any other name. An amount of
	 * zero or less becomes 1, and removeFirst strips existing copies by display name before
	 * giving.
	 */
	public static boolean giveGameItem(Player player, String itemName, int amount, boolean removeFirst) {
		ItemStack itemToGive = null;
		if(amount <= 0) amount = 1;
		switch(itemName.toLowerCase()) {
			case "speed":
				itemToGive = getSpeedBoostItem();
				break;
			case "jammer":
				itemToGive = getCompassJamItem();
				break;
		}
		if(itemToGive == null) return false;
		if(removeFirst) {
			RemoveItemFromPlayerByName(itemToGive.getItemMeta().getDisplayName(), player);
		}
		itemToGive.setAmount(amount);
		player.getInventory().addItem(itemToGive);
		return true;
	}
	
	public static boolean isPlayerTarget(Player player, Main plugin) {
		// Compares references, so this is true only for the same Player object stored as
		// pickedPlayer.
		if(plugin.startHunt.pickedPlayer == player) {
			return true;
		}
		return false;
	}
	
	public static void setupInitialCrateLootPool(Main plugin) {
		//need reseting each match
		plugin.item_pool = new ArrayList<ItemStack>();
		plugin.item_pool.add(new ItemStack(Material.STICK));
		plugin.item_pool.add(new ItemStack(Material.GOLD_NUGGET));
		plugin.item_pool.add(new ItemStack(Material.GOLD_INGOT));
		plugin.item_pool.add(Utils.getSpeedBoostItem());
		
		ItemStack fireResistPotion = new ItemStack(Material.POTION);	//%40 max = 1								
		PotionMeta potionMeta = (PotionMeta) fireResistPotion.getItemMeta();
		potionMeta.setBasePotionData(new PotionData(PotionType.FIRE_RESISTANCE));
		fireResistPotion.setItemMeta(potionMeta);
		plugin.item_pool.add(fireResistPotion);
		plugin.item_pool.add(new ItemStack(Material.IRON_INGOT));
	};
	
	//store item -> initial random amount (before chance pass return of 0)
	/*
	 * 
	 *	IMPORTANT. WHENEVER YOU ADD A NEW PREFAB ITEM
	 *			ADD IT TO BOTH HERE and setupInitialCrateLootPool
	 * 
	 */
	public static int getItemRandomAmount(ItemStack item) {
		int minAmount = 1;
		int maxAmount = 4;
		int amount = 1;
		//set default amounts
		if(item.getType() == Material.STICK) maxAmount = 6;
		if(item.getType() == Material.GOLD_NUGGET) { minAmount = 3; maxAmount = 5; }
		if(item.getType() == Material.GOLD_INGOT) maxAmount = 2;
		if(item.getType() == Material.ENDER_PEARL) { minAmount = 1; maxAmount = 2; if(!boolWithChance(0.85)) return 0; }
		// Matches the speed item by display name and feather type; it yields 1 with 85% chance,
		// otherwise 0 so the item is skipped.
		if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contentEquals(Utils.getSpeedBoostItem().getItemMeta().getDisplayName()) && item.getType() == Material.FEATHER) {
			maxAmount = 1;
			if(!boolWithChance(0.85)) return 0;
		};
		if(item.hasItemMeta() && item.getItemMeta() instanceof PotionMeta) {
			PotionMeta potionMeta = (PotionMeta) item.getItemMeta();
			if(potionMeta.getBasePotionData().getType() == PotionType.FIRE_RESISTANCE) {
				maxAmount = 1;
				// The fire resistance potion yields 1 with 40% chance, otherwise 0.
				if(!boolWithChance(0.40)) return 0;
			}
		}
		if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contentEquals(Utils.getCompassJamItem().getItemMeta().getDisplayName()) && item.getType() == Material.GUNPOWDER) {
			minAmount = 1; maxAmount = 3;
			if(!boolWithChance(0.85)) return 0;
		}
		if(item.getType() == Material.IRON_INGOT) maxAmount = 3;
		if(item.getType() == Material.DIAMOND) { minAmount = 2; maxAmount = 5; }
		
		// The upper bound is exclusive: gold nuggets (3 to 5) give 3 or 4, iron (1 to 3) gives 1
		// or 2, and min equal to max gives exactly min.
		amount = (int)(Math.random() * (maxAmount - minAmount)) + minAmount;
		if(amount > item.getMaxStackSize()) {
			amount = item.getMaxStackSize();
		}
		return amount;
	};
	
	public static ArrayList<ItemStack> getCrateItemPool(Main plugin) {
		// This is a shallow copy, so callers may reorder or remove entries without changing the
		// pool, while the ItemStack objects stay shared.
		return new ArrayList<ItemStack>(plugin.item_pool);
	}
	
	public static boolean boolWithChance(double chance) {
		if(chance > 1) return false;
		if(chance < 0) return false;
		Random generator = new Random();
		// Since nextDouble is in [0, 1), a chance of 0.85 passes about 85% of the time, and chance
		// 1 always passes; values outside 0 to 1 return false.
		if(generator.nextDouble() <= chance) return true;
		return false;
		
	}
	
	public static boolean matchPercentagePassed(double time, double Duration, double percentage) {
		// compares time with the remaining part of Duration, both rounded
		if((Math.round((time * 100) * 10d) / 10d) == Math.round(((Duration * (1-percentage)) * 100) * 10d) / 10d) return true;
		return false;
	}
	
	public static void tellAll(String message, boolean includeTarget, Main plugin, boolean playSound) {
		for(Player p : Bukkit.getOnlinePlayers()) {
			// When includeTarget is false, only the current target is skipped; everyone else still
			// gets the message.
			if(!includeTarget && p == plugin.startHunt.pickedPlayer) {
				continue;
			}
			if(playSound) p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
			p.sendMessage(Utils.chat(plugin.prefix + message));
		}
	}
	
	
}
