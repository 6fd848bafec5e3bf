/*
 * When plugin.newVersion is set, tells each operator who joins that a newer plugin version exists.
 * Other players get no message, and neither does anyone when the version is null.
 */
package com.zenvavik.thehunt.listeners;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener{
	
	private Main plugin;
	
	public PlayerJoinListener(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		updateInformer(event.getPlayer());
	}
	
	public void updateInformer(Player p) {
		if (plugin.newVersion == null) return;
		if (p.isOp()) {
			p.sendMessage(Utils.chat(plugin.prefix + "This server is running an outdated version of Manhunt. Please update to V" + plugin.newVersion + " for new features and/or bug fixes."));
		}
		
	}
}
