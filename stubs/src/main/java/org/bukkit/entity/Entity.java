// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	EntityType getType();

	boolean isOnGround();

	void remove();

	void setVelocity(Vector velocity);

	boolean teleport(Location location);
}
