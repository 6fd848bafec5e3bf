// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
	BlockState getState();

	Material getType();

	void setType(Material type);

	BlockData getBlockData();

	Location getLocation();

	World getWorld();
}
