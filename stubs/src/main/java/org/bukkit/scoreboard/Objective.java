// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Objective {
	void unregister();

	void setDisplaySlot(DisplaySlot slot);

	DisplaySlot getDisplaySlot();

	Score getScore(OfflinePlayer player);
}
