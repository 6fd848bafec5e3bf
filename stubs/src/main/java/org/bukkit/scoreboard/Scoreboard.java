// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Scoreboard {
	Objective getObjective(String name);

	Team getTeam(String name);

	Objective registerNewObjective(String name, String criteria, String displayName);

	Team registerNewTeam(String name);

	Team getPlayerTeam(OfflinePlayer player);
}
