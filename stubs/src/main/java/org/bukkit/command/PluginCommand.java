// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	public Plugin getPlugin() {
		return owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// With no executor this returns true without running anything, whereas Bukkit's executor
		// defaults to the owning plugin.
		if (executor == null || executor.onCommand(sender, this, label, args))
			return true;
		for (String line : getUsage().replace("<command>", label).split("\n"))
			sender.sendMessage(line);
		return false;
	}
}
