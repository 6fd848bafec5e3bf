/*
 * Turns right-clicks with two named items into timed abilities: a speed boost that any holder can
 * use, and a compass jammer that only a target player can use. Both abilities follow the same
 * path. The held item is matched by display name against a template from Utils, and the use is
 * refused while the player's UUID is in a cooldown set on plugin.startHunt. Otherwise the UUID is
 * locked and one item is consumed, and delayed BukkitRunnables later release the lock and re-add
 * the hidden enchant to matching stacks. The jammer also sets the plugin-wide jamCompass flag and
 * clears it after its own delay.
 */
package com.zenvavik.thehunt.listeners;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class RightClickListener implements Listener {

    private Main plugin;

    /**
     * Templates whose display names are the only thing compared when deciding which item was used.
     */
    private ItemStack speedItem = Utils.getSpeedBoostItem();
    private ItemStack compassJamItem = Utils.getCompassJamItem();

    private int speedBoostCooldown = 60; // seconds
    private int compassJammerDuration = 50; // seconds
    /**
     * The cooldown outlasts the jam by 20 seconds, so a target cannot start a new jam the moment
     * the old one ends: 50 + 20 = 70 seconds.
     */
    private int compassJammerCooldown = compassJammerDuration + 20; // seconds

    public RightClickListener(Main plugin){
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void PlayerInteract(PlayerInteractEvent e){

        Player player = e.getPlayer();

        Action action = e.getAction();
        // Any left-click or physical action ends here, so only right-clicks on air or on a block
        // can trigger an ability.
        if(!(action.equals(Action.RIGHT_CLICK_AIR) || action.equals(Action.RIGHT_CLICK_BLOCK))){
            return;
        }

        ItemStack handItem = player.getInventory().getItemInMainHand();
        if(handItem == null){
            return;
        }

        //-------------------------//
        // Start checking for the item the right clicker has
        //-------------------------//

        speedBoostCheck(player);

        // Jamming tracking compass
        if(Utils.isPlayerTarget(player, plugin)){
            trackerJammerCheck(player);
        }

    }

    /**
     * Ends silently unless the main-hand item has meta whose name matches the speed template. The
     * cooldown message is shown only for a matching item.
     */
    public void speedBoostCheck(Player player){
        ItemStack handItem = player.getInventory().getItemInMainHand();

        if(!(handItem.hasItemMeta() && handItem.getItemMeta().getDisplayName().contentEquals(speedItem.getItemMeta().getDisplayName()))){
            return;
        }

        if(plugin.startHunt.featherLock.contains(player.getUniqueId())){
            player.sendMessage(Utils.chat("&4Item cooling down..."));
            return;
        }

        // The lock is set before the item is consumed and the effects are applied, so a second
        // click in the same cooldown window is rejected.
        plugin.startHunt.featherLock.add(player.getUniqueId());

        // remove item
        if((handItem.getAmount() - 1) > 0){
            handItem.setAmount(handItem.getAmount() - 1);
            ItemMeta meta = handItem.getItemMeta();
            meta.removeEnchant(Enchantment.DURABILITY);
            handItem.setItemMeta(meta);
            player.getInventory().setItemInMainHand(handItem);
        } else {
            // remove the single item from the player's inventory
            new BukkitRunnable(){
                public void run(){
                    // This runs one tick later, after this interaction has finished.
                    player.getInventory().remove(handItem);
                }
            }.runTaskLater(plugin, 1);
        }

        // give the player what they asked for
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 4 * 50, 1));
        player.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 2 * 50, 0));
        player.sendMessage(Utils.chat("&6Item ready again in &7" + speedBoostCooldown + "&6 seconds"));

        // After the cooldown the lock is released, and every stack with the speed item's name gets
        // its hidden enchant back.
        new BukkitRunnable(){
            public void run(){
                plugin.startHunt.featherLock.remove(player.getUniqueId());
                for(ItemStack item : player.getInventory().getContents()){
                    if(item == null){
                        continue;
                    }
                    if(item.getItemMeta().getDisplayName().equals(speedItem.getItemMeta().getDisplayName())){
                        ItemMeta newMeta = item.getItemMeta();
                        newMeta.addEnchant(Enchantment.DURABILITY, 10, true);
                        newMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                        item.setItemMeta(newMeta);
                    }
                }
            }
        }.runTaskLater(plugin, speedBoostCooldown * 20);
    }

    public void trackerJammerCheck(Player player){

        // The target check is repeated here, so a direct call from outside PlayerInteract is also
        // limited to targets.
        if(!Utils.isPlayerTarget(player, plugin)){
            return;
        }

        ItemStack handItem = player.getInventory().getItemInMainHand();

        if(!(handItem.hasItemMeta())){
            return;
        }

        if(!(handItem.getItemMeta().getDisplayName().contentEquals(compassJamItem.getItemMeta().getDisplayName()))){
            return;
        }

        // Only one jam can run at a time across all players, because jamCompass is a single flag
        // on the plugin.
        if(plugin.jamCompass){
            player.sendMessage(Utils.chat("&4Jammer already active!"));
            return;
        }

        if(plugin.startHunt.jammerLock.contains(player.getUniqueId())){
            player.sendMessage(Utils.chat("&4Item cooling down..."));
            return;
        }

        plugin.startHunt.jammerLock.add(player.getUniqueId());

        // remove item
        if((handItem.getAmount() - 1) > 0){
            handItem.setAmount(handItem.getAmount() - 1);
            ItemMeta meta = handItem.getItemMeta();
            meta.removeEnchant(Enchantment.DURABILITY);
            handItem.setItemMeta(meta);
            player.getInventory().setItemInMainHand(handItem);
        } else {
            // remove the single item from the player's inventory
            new BukkitRunnable(){
                public void run(){
                    player.getInventory().remove(handItem);
                }
            }.runTaskLater(plugin, 1);
        }

        // Jam tracking compasses immediately after clicking jammer
        plugin.jamCompass = true;
        player.sendMessage(Utils.chat("&6Item ready again in &7" + compassJammerCooldown + "&6 seconds"));


        // Once activated notify all non-target players
        int chunkX = player.getLocation().getChunk().getX() * 16;
        int chunkZ = player.getLocation().getChunk().getZ() * 16;
        for(Player p : Bukkit.getOnlinePlayers()){
            if(Utils.isPlayerTarget(p, plugin)){
                continue;
            }
            p.sendMessage(Utils.chat(plugin.prefix + "&4" + player.getDisplayName() + " used a &7Tracker Jammer&4 near &7[" + chunkX + ", ???, " + chunkZ + "]&6\nJammer disabled in " + compassJammerDuration + " seconds."));
        }

        // End the jam after the jammer duration and notify everyone
        new BukkitRunnable(){
            public void run(){
                // The flag is cleared after 50 * 20 = 1000 ticks, whether or not the user is still
                // online. Every online player is told, targets included.
                plugin.jamCompass = false;
                for(Player p : Bukkit.getOnlinePlayers()){
                    p.sendMessage(Utils.chat(plugin.prefix + "&6Jammer disabled!"));
                }
            }
        }.runTaskLater(plugin, compassJammerDuration * 20);

        // Reset the item for the user
        new BukkitRunnable(){
            public void run(){
                // This runs after 1400 ticks, which is later than the jam end above. The glow
                // comes back on every stack named like the jammer.
                plugin.startHunt.jammerLock.remove(player.getUniqueId());
                for(ItemStack item : player.getInventory().getContents()){
                    if(item == null){
                        continue;
                    }
                    if(item.getItemMeta().getDisplayName().equals(compassJamItem.getItemMeta().getDisplayName())){
                        ItemMeta newMeta = item.getItemMeta();
                        newMeta.addEnchant(Enchantment.DURABILITY, 10, true);
                        newMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                        item.setItemMeta(newMeta);
                    }
                }
            }
        }.runTaskLater(plugin, compassJammerCooldown * 20);

    }

}
