// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {
	void unregister();

	void addPlayer(OfflinePlayer player);

	void setPrefix(String prefix);

	String getPrefix();
}
