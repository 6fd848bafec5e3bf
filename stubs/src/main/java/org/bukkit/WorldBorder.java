// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit;

public interface WorldBorder {
	void setCenter(Location location);

	Location getCenter();

	void setSize(double newSize);

	void setSize(double newSize, long seconds);

	double getSize();
}
