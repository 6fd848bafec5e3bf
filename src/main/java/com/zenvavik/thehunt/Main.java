/*
 * Plugin entry point that wires the manhunt game together and holds its shared state in public
 * fields, which the commands and listeners read and change through the plugin instance passed to
 * their constructors. On enable it fills the crate loot pool, registers commands, writes config
 * defaults, creates the listeners, starts an update check, and then loads game variables from the
 * config. setupConfigs must run before setGameVars so the crate lifespan key already has its
 * default when it is read.
 */
package com.zenvavik.thehunt;

import com.zenvavik.thehunt.commands.SpawnChest;
import com.zenvavik.thehunt.commands.StartHunt;
import com.zenvavik.thehunt.listeners.BlockFallListener;
import com.zenvavik.thehunt.listeners.DeathListener;
import com.zenvavik.thehunt.listeners.InventoryClickListener;
import com.zenvavik.thehunt.listeners.ItemDropListener;
import com.zenvavik.thehunt.listeners.LootGenerateListener;
import com.zenvavik.thehunt.listeners.PlayerJoinListener;
import com.zenvavik.thehunt.listeners.RightClickListener;
import com.zenvavik.thehunt.listeners.SpawnListener;
import com.zenvavik.thehunt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public String prefix = "&9[Manhunt]&r ";

	public OfflinePlayer fakePlayer = Bukkit.getServer().getOfflinePlayer(ChatColor.RED.toString());

	public StartHunt startHunt;

	/**
	 * Maps a falling crate block's entity UUID to its location; the crate command adds an entry
	 * for each block it spawns.
	 */
	public HashMap<UUID, Location> fallingChestInfo = new HashMap<>();
	/**
	 * Default crate lifespan: 5 × 60 = 300. It is written as the config default and replaced only
	 * by a positive configured value.
	 */
	public double lootCrateTimeoutDuration = 5.0 * 60;
	public boolean jamCompass = false;

	public ArrayList<ItemStack> item_pool = new ArrayList<>();
	public int minCrateItems = 3;
	public int maxCrateItems = 5;

	/**
	 * Stays null unless the update check reports a version that differs from the running one.
	 */
	public String newVersion;

	public void onEnable() {
		Utils.setupInitialCrateLootPool(this);

		enableCommands();

		setupConfigs();

		new SpawnListener(this);
		new DeathListener(this);
		new RightClickListener(this);
		new  InventoryClickListener(this);
		new ItemDropListener(this);
		new BlockFallListener(this);
		new LootGenerateListener(this);
		new PlayerJoinListener(this);

		setupUpdater();
		setGameVars();
	}

	public void enableCommands() {
		// The StartHunt instance is kept in a field so other code can reach it through the plugin.
		startHunt = new StartHunt(this);
		new SpawnChest(this);
	}

	public void setupConfigs() {
		getConfig().options().header(
				"ManHunt" +
				"\nVersion: " + this.getDescription().getVersion() +
				"\nAny unauthorised re-distribution of this plugin's source code is not permitted."
		);

		getConfig().addDefault("manhunt.hunters.initialblindness", true);
		getConfig().addDefault("manhunt.general.crates.lifespan", lootCrateTimeoutDuration);

		getConfig().options().copyHeader(true);
		// copyDefaults adds only the missing default keys to the config, so values already set are
		// kept when saveConfig writes the file.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	private void setupUpdater() {
		final Logger logger = getLogger();
		// The version arrives through a callback, so newVersion may be set some time after
		// onEnable returns. The comparison ignores case.
		new UpdateChecker(this, 81888).getVersion(version -> {
			if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
				logger.info("You're running the latest version!");
			} else {
				logger.info("There is a new update available. Please update for new features & bug fixes.");
				newVersion = version;
			}
		});
	}

	private void setGameVars() {
		double temp = getConfig().getDouble("manhunt.general.crates.lifespan", lootCrateTimeoutDuration);
		// Zero or negative values are rejected: a configured -5 leaves the duration at 300, while
		// 120 replaces it.
		if (temp <= 0)
			return;
		lootCrateTimeoutDuration = temp;
	}

}
