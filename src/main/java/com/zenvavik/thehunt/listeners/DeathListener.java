/*
 * Handles the two deaths that end a match. When the player Utils.isPlayerTarget accepts dies, the
 * match is cleaned up, every online player sees a title, and every other online player gets a
 * RewardKiller. When that target kills an ender dragon, everyone sees the win title and the target
 * gets a short repeating firework and effect reward.
 */
package com.zenvavik.thehunt.listeners;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.RewardKiller;
import com.zenvavik.thehunt.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DeathListener implements Listener {

	private Main plugin;
	/**
	 * Holds the scheduler ID of the dragon reward task so that the repeating task can cancel
	 * itself.
	 */
	private int rewardSchedulerID;

	public DeathListener(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		if (!(event.getEntity() instanceof Player)) return;
		Player player = event.getEntity();	
		if (Utils.isPlayerTarget(player, plugin)) {
			Utils.CleanMatch(plugin);
			for (Player plr : Bukkit.getOnlinePlayers()) {
				plr.sendTitle("", Utils.chat("&4TARGET ELIMINATED"));
				// The dying target gets only the title; the RewardKiller objects go to the other
				// players.
				if (plr == player) {
					Location anvilSpawnLocation = plr.getLocation();
					anvilSpawnLocation.setY(plr.getLocation().getY() + 10);
				} else {
					new RewardKiller(plugin, plr);
				}
			}
		}
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		LivingEntity entity = e.getEntity();
		Entity killer = entity.getKiller();
		checkForDragonDeath(entity, killer);
	}

	public void checkForDragonDeath(LivingEntity entity, Entity killer) {
		if (killer == null) return;
		if (entity == null) return;
		if (killer.getType() != EntityType.PLAYER) return;
		// The cast to Player relies on the killer type check just above.
		if (!Utils.isPlayerTarget((Player) killer, plugin)) return;
		if (entity.getType() != EntityType.ENDER_DRAGON) return;
		for (Player plr : Bukkit.getOnlinePlayers()) {
			plr.sendTitle(Utils.chat("&4DRAGON KILLED"), Utils.chat("&6Target Wins"));  
			plr.playSound(plr.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
		}
		// The match is cleaned up first, since its cancelTasks would also cancel the reward task.
		Utils.CleanMatch(plugin);
		rewardSchedulerID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			int loops = 0;

			@Override
			public void run() {
				// Spawn firework
				killer.getWorld().spawnEntity(killer.getLocation(),  EntityType.FIREWORK);
				// Add glow and speed
				((LivingEntity) killer).addPotionEffect(new PotionEffect(PotionEffectType.GLOWING,  8, 3));
				((LivingEntity) killer).addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 8,  3));
				// Count loops
				loops++;
				// 20 runs spaced 5 ticks apart span 100 ticks, at 20 ticks a second.
				if (loops >= 20) // Stop after 5 seconds
					plugin.getServer().getScheduler().cancelTask(rewardSchedulerID);
			}
		}, 0L, 5L);
	}
}
