/*
 * Rewards a player with a burst of effects. The constructor plays a pickup sound, then schedules a
 * repeating sync task every 5 ticks that spawns a firework at the player and gives glowing and
 * speed. After 20 runs, about 100 ticks, the task cancels itself using the stored ID.
 */
package com.zenvavik.thehunt;

import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RewardKiller {

    int ID;

    public RewardKiller(final Main plugin, final Player plr) {
        plr.playSound(plr.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
        // The ID is assigned once scheduling returns; the delay is 0, but the task runs on a later
        // server tick, so ID is set before the first cancel check.
        ID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            int loops = 0;
            @Override
            public void run() {
                plr.getWorld().spawnEntity(plr.getLocation(), EntityType.FIREWORK);
                // Each effect lasts 8 ticks, longer than the 5-tick period, so successive
                // applications overlap with no gap.
                plr.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 8, 3));
                plr.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 8, 3));

                loops++;
                if (loops >= 20)
                    plugin.getServer().getScheduler().cancelTask(ID);
            }
        }, 0L, 5L);
    }

}
