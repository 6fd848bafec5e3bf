/*
 * Gives non-target players a fresh compass named "Target Tracker" each time they respawn, but only
 * once a target has been picked in plugin.startHunt. The respawn handler hands off to
 * playerRespawned, which builds the item with two lore lines. Any existing item with that name is
 * removed before the new one is added.
 */
package com.zenvavik.thehunt.listeners;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SpawnListener implements Listener {

    private Main plugin;

    public SpawnListener(Main plugin){
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);

    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event){

        Player player = event.getPlayer();

        playerRespawned(player);

    }

    /**
     * Targets get nothing, and before pickedPlayer is set no one gets a compass.
     */
    public void playerRespawned(Player player){

        // Gives non-target players the tracking compass
        // Check to make sure the player is a non-target and a target has been picked
        if(Utils.isPlayerTarget(player, plugin) || plugin.startHunt.pickedPlayer == null){ return; }

        ItemStack item = new ItemStack(Material.COMPASS);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("Target Tracker");
        List<String> lore = new ArrayList<>();
        lore.add(Utils.chat("Tracks the nearest target player."));
        lore.add(Utils.chat("Works only in the overworld."));
        meta.setLore(lore);
        item.setItemMeta(meta);

        // The old tracker is removed by name before the new one is added, so repeated respawns
        // leave the player with one tracker rather than piling up copies.
        Utils.RemoveItemFromPlayerByName("Target Tracker", player);

        player.getInventory().addItem(item);

    }
}
