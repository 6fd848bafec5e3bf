// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

import java.util.List;

public interface World {
	enum Environment {
		NORMAL, NETHER, THE_END
	}

	String getName();

	Environment getEnvironment();

	long getTime();

	void setTime(long time);

	WorldBorder getWorldBorder();

	Location getSpawnLocation();

	int getMaxHeight();

	Block getBlockAt(Location location);

	Chunk getChunkAt(Location location);

	List<Entity> getEntities();

	Entity spawnEntity(Location location, EntityType type);

	FallingBlock spawnFallingBlock(Location location, BlockData data);

	Item dropItemNaturally(Location location, ItemStack item);

	void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);

	void playSound(Location location, Sound sound, float volume, float pitch);

	Location locateNearestStructure(Location origin, StructureType type, int radius, boolean findUnexplored);
}
