/*
 * Handles the "crate" command. It spawns a falling gold block at the sender's X and Z at the
 * world's maximum height and gives it an upward velocity. It then force-loads the block's chunk
 * and records the block's UUID and location in the plugin's fallingChestInfo map for other code to
 * use.
 */
package com.zenvavik.thehunt.commands;

import com.zenvavik.thehunt.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class SpawnChest implements CommandExecutor {

    private Main plugin;

    public SpawnChest(Main plugin){
        this.plugin = plugin;
        // The "crate" command must be declared in the plugin description, since this lookup gets
        // it by name.
        plugin.getCommand("crate").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command must be run by an online player!");
            // Returning true marks the command as handled, so no usage message is shown after the
            // error.
            return true;
        }

        Player p = (Player) sender;

        Location blockSpawnLocation = p.getLocation();
        blockSpawnLocation.setX(blockSpawnLocation.getX());
        blockSpawnLocation.setY(p.getWorld().getMaxHeight());
        blockSpawnLocation.setZ(blockSpawnLocation.getZ());

        BlockData blockData = Material.GOLD_BLOCK.createBlockData();
        FallingBlock block = p.getWorld().spawnFallingBlock(blockSpawnLocation, blockData);
        block.setVelocity(new Vector(0, 1, 0));

        // Force-loading keeps the chunk loaded while the block falls, even with no player nearby.
        block.getLocation().getChunk().setForceLoaded(true);
        plugin.fallingChestInfo.put(block.getUniqueId(), block.getLocation());
        return true;
    }
}
