// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	PluginManager getPluginManager();

	Player getPlayer(String name);

	Player getPlayer(UUID id);

	Player getPlayerExact(String name);

	Entity getEntity(UUID id);

	Logger getLogger();

	ScoreboardManager getScoreboardManager();

	OfflinePlayer getOfflinePlayer(String name);

	BukkitScheduler getScheduler();

	World getWorld(String name);

	PluginCommand getPluginCommand(String name);

	boolean dispatchCommand(CommandSender sender, String commandLine);
}
