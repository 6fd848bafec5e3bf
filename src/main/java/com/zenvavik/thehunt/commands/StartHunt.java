/*
 * Runs the starthunt command, which sets up a manhunt match in the overworld. It checks the
 * arguments (a target name or "random", a duration in seconds and a border flag), gathers every
 * online player at the sender, then sets the target directly or through a rolling random pick.
 * setupTargetPlayer waits tick by tick until the target is in the overworld, then hands out
 * effects and tracker compasses and starts the shrinking border, the sidebar countdown and the
 * compass updater. These steps share pickedPlayer, overworld, matchLength, spawnBorder and
 * compassLocation, so each field must be set before the task that reads it runs.
 */
package com.zenvavik.thehunt.commands;

import com.zenvavik.thehunt.Main;
import com.zenvavik.thehunt.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang.BooleanUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.StructureType;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class StartHunt implements CommandExecutor {

	private Main plugin;
	/**
	 * Number of rolls made by the current random pick; reset to 0 on each call to getRandomPlayer,
	 * and the pick settles at 12.
	 */
	private int count;
	private String picked;
	/**
	 * The match target, set by the command or by the random roll, and read on every run of the
	 * repeating tasks.
	 */
	public Player pickedPlayer;
	/**
	 * Holds the id of the lerpToNight task so that task can cancel only itself rather than every
	 * plugin task.
	 */
	private int timeSchedulerID;
	/**
	 * Seconds; replaced by the command's second argument and used both as the border shrink time
	 * and as the countdown length.
	 */
	private int matchLength = 3600; // One Hour
	private boolean spawnBorder = true;
	public World overworld = null;
	public ArrayList<UUID> featherLock = new ArrayList<UUID>();
	public ArrayList<UUID> jammerLock = new ArrayList<UUID>();
	/**
	 * The target's last overworld position, refreshed every 2 ticks by setCompassLocation; late
	 * supply drops are centred on it.
	 */
	public Location compassLocation = null;

	public StartHunt(Main plugin) {
		this.plugin = plugin;
		// Registers this instance as the handler for "starthunt", so commands reach the most
		// recently constructed instance.
		plugin.getCommand("starthunt").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("This command must be run by an online player!");
			return true;
		}
		Player p = (Player) sender;

		// No arguments gets a message; one or two arguments returns false so Bukkit shows the
		// usage text; three or more go on.
		if (args.length <= 0) {
			sender.sendMessage(
					Utils.chat(plugin.prefix + "&4You must specify parameters with this command"));
			return true;
		} else if (args.length < 3) {
			return false;
		} else {
			if (p.getWorld().getEnvironment() != World.Environment.NORMAL) {
				sender.sendMessage(
						Utils.chat(plugin.prefix + "&4You must be in the overworld to run this command."));
				return true;
			}
			try {
				// The field is assigned before the remaining checks, so a command rejected further
				// down still leaves the new length stored.
				matchLength = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				sender.sendMessage(
						Utils.chat(plugin.prefix + "&4Invalid duration. Must be in seconds"));
				return false;
			}
			// toBooleanObject returns null for any word it does not map to a boolean, which
			// rejects the third argument.
			if (BooleanUtils.toBooleanObject(args[2].toLowerCase()) == null) {
				sender.sendMessage(
						Utils.chat(plugin.prefix + "&4BordersEnabled must be true/false"));
				return false;
			} else {
				spawnBorder = BooleanUtils.toBooleanObject(args[2].toLowerCase());
			}
			// A player with zero health is on the death screen and could not be teleported to the
			// start point.
			for (Player plr : Bukkit.getOnlinePlayers()) {
				if (plr.getHealth() <= 0) {
					sender.sendMessage(Utils.chat(plugin.prefix
							+ "&4All players must be alive to run this command."));
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("random")) {
				for (Player plr : Bukkit.getOnlinePlayers()) {
					plr.sendTitle("Manhunt", "Picking a target...");
				}
				overworld = p.getWorld();
				// Widens the border so nobody is pushed back before setBorderSpeed recentres and
				// resizes it.
				overworld.getWorldBorder().setSize(9999999);
				overworld.setTime(12000);
				featherLock.clear();
				jammerLock.clear();
				for (Player plr : Bukkit.getOnlinePlayers()) {
					plr.teleport(p.getLocation());
				}
				// Waits 20 ticks, about one second, so the "Picking a target" title is visible
				// before the names start rolling.
				new BukkitRunnable() {
					public void run() {
						getRandomPlayer(p);
					}
				}.runTaskLater(plugin, (20));
				return true;
			} else {
				// getPlayer may also match an online player by the start of their name, not only
				// the full name.
				this.pickedPlayer = Bukkit.getPlayer(args[0]);
				if (pickedPlayer == null) {
					sender.sendMessage(
							Utils.chat(plugin.prefix + "&4Player does not exist."));
					return false;
				}
				overworld = p.getWorld();
				overworld.getWorldBorder().setSize(9999999);
				overworld.setTime(12000);
				featherLock.clear();
				jammerLock.clear();
				for (Player plr : Bukkit.getOnlinePlayers()) {
					plr.teleport(p.getLocation());
				}
				setupTargetPlayer();
				return true;
			}

		}
	}

	public void setupTargetPlayer() {

		// Anyone still in the Nether or End is sent to the overworld spawn before the match
		// begins.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getWorld() != overworld) {
				p.teleport(overworld.getSpawnLocation());
			}
		}

		final BukkitScheduler overworldCheck = plugin.getServer().getScheduler();
		// schedules this instance for execution
		overworldCheck.scheduleSyncRepeatingTask(plugin, new Runnable() {
			// Counts ticks spent waiting; at 60 ticks, about 3 seconds at 20 ticks per second, the
			// waiting notice is sent once.
			int timer = 0;

			@Override
			public void run() {
				if (pickedPlayer.getWorld().getEnvironment() == World.Environment.NORMAL) {
					pickedPlayer.getWorld().spawnEntity(pickedPlayer.getLocation(),
							EntityType.FIREWORK);
					// 200 ticks gives 10 seconds of glowing and speed at level I.
					pickedPlayer.addPotionEffect(
							new PotionEffect(PotionEffectType.GLOWING, 200, 0));
					pickedPlayer.addPotionEffect(
							new PotionEffect(PotionEffectType.SPEED, 200, 0));
					boolean doInitialBlindness = plugin.getConfig()
							.getBoolean("manhunt.hunters.initialblindness");
					if (doInitialBlindness) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							p.sendMessage("BLINDING");
							if (Utils.isPlayerTarget(p, plugin)) {
								continue;
							}
							// 600 ticks is 30 seconds of blindness for every hunter; the target is
							// skipped above.
							p.addPotionEffect(
									new PotionEffect(PotionEffectType.BLINDNESS, 600, 200));
						}
					}
					pickedPlayer.sendMessage(Utils.chat(plugin.prefix
							+ "&6You are the target. Kill the Ender Dragon before time runs out."));
					for (Player p : Bukkit.getOnlinePlayers()) {
						if (Utils.isPlayerTarget(p, plugin)) {
							continue;
						}
						p.sendMessage(
								Utils.chat(plugin.prefix + "&4" + pickedPlayer.getDisplayName()
										+ "&6 is the target. Stop them from killing the Ender Dragon."));
						ItemStack item = new ItemStack(Material.COMPASS);
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName("Target Tracker");
						List<String> lore = new ArrayList<String>();
						lore.add(Utils.chat("Tracks the nearest target player."));
						lore.add(Utils.chat("Works only in the overworld."));
						meta.setLore(lore);
						item.setItemMeta(meta);
						// Old trackers are removed first so each hunter ends up holding a single
						// new compass.
						Utils.RemoveItemFromPlayerByName("Target Tracker", p);
						Utils.RemoveItemFromPlayerByName("Portal Tracker", p);
						p.getInventory().addItem(item);
					}

					// cancel the task from running again
					overworldCheck.cancelTasks(plugin);
					Utils.giveGameItem(pickedPlayer, "speed", 3, true);
					setBorderSpeed(matchLength);
					startTimer();
					setCompassLocation();

				}
				++timer;
				if (timer == 60) {
					// 3 seconds have passed
					// tell everyone to wait for the target to enter the overworld
					for (Player p : Bukkit.getOnlinePlayers()) {
						p.sendMessage(Utils.chat(plugin.prefix + "&6Waiting for "
								+ pickedPlayer.getDisplayName() + " to enter the overworld..."));
					}
					return;
				}

			}
		}, 0L, 1L);

	}

	public void setCompassLocation() {
		BukkitScheduler compassTracker = plugin.getServer().getScheduler();
		// Every 2 ticks each player's compass is pointed at the target when both are in the
		// overworld, or set randomly while jamming is on; the tracker item's name is switched
		// between Target Tracker and Portal Tracker to match.
		compassTracker.scheduleSyncRepeatingTask(plugin, new Runnable() {

			@Override
			public void run() {
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (pickedPlayer != null) {
						if (pickedPlayer.getWorld().getEnvironment() == p.getWorld()
								.getEnvironment()) {
							if (pickedPlayer.getWorld()
									.getEnvironment() == World.Environment.NORMAL) {
								compassLocation = pickedPlayer.getLocation();
								if (compassLocation != null) {
									if (plugin.jamCompass) {
										Utils.setRandomCompassLocation(p);
									} else {
										p.setCompassTarget(compassLocation);
									}
								}
								// An error on any item, such as one without meta, skips only this
								// player for this run.
								try {
									for (ItemStack item : p.getInventory().getContents()) {
										// empty slots are null
										if (item == null) {
											continue;
										}
										if (item.getItemMeta().hasDisplayName()
												&& item.getItemMeta().getDisplayName()
														.equals("Portal Tracker")) {
											ItemMeta newMeta = item.getItemMeta();
											newMeta.setDisplayName("Target Tracker");
											List<String> lore = new ArrayList<String>();
											lore.add(Utils
													.chat("Tracks the nearest target player."));
											lore.add(Utils
													.chat("Works only in the overworld."));
											newMeta.setLore(lore);
											item.setItemMeta(newMeta);
										}
									}
								} catch (Exception e) {
									continue;
								}
								// Skips the rename to Portal Tracker below, which is meant for
								// players not sharing the overworld with the target.
								continue;
							}
						} else if (plugin.jamCompass) {
							Utils.setRandomCompassLocation(p);
						}
						try {
							for (ItemStack item : p.getInventory().getContents()) {
								// empty slots are null
								if (item == null) {
									continue;
								}
								if (item.getItemMeta().hasDisplayName()
										&& item.getItemMeta().getDisplayName()
												.equals("Target Tracker")) {
									ItemMeta newMeta = item.getItemMeta();
									newMeta.setDisplayName("Portal Tracker");
									item.setItemMeta(newMeta);
								}
							}
						} catch (Exception e) {
							continue;
						}
					}
				}
			}
		}, 0L, 2L);
	}

	/**
	 * Adds 150 to the target world's time each tick until it reaches 20000, then clamps and
	 * cancels its own task by id; starting from 12000 that takes about 54 ticks.
	 */
	public void lerpToNight() {
		final BukkitScheduler TimeScheduler = plugin.getServer().getScheduler();
		timeSchedulerID = TimeScheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {

			@Override
			public void run() {
				if (pickedPlayer.getWorld().getTime() < 20000) {
					pickedPlayer.getWorld()
							.setTime(pickedPlayer.getWorld().getTime() + 150);
				} else {
					pickedPlayer.getWorld().setTime(20000);
					TimeScheduler.cancelTask(timeSchedulerID);
				}
			}
		}, 0L, 1L);

	}

	public void setBorderSpeed(int Speed) {

		// With borders off, only operators are told, and the border stays at the wide size set by
		// the command.
		if (!spawnBorder) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (!p.isOp()) {
					continue;
				}
				p.sendMessage(Utils
						.chat(plugin.prefix + "&6Started ManHunt with no border."));
			}
			return;
		}
		// Searches up to 999999999 chunks for a stronghold, with unexplored ones allowed, to
		// centre the border on it.
		Location stronghold_loc = pickedPlayer.getWorld().locateNearestStructure(
				pickedPlayer.getLocation(), StructureType.STRONGHOLD, 999999999, true);

		pickedPlayer.getWorld().getWorldBorder().setCenter(stronghold_loc);
		// Example: a target 1000 blocks from the stronghold gets a border 2*(1000+300) = 2600
		// wide, set instantly, then shrunk to 0 over Speed seconds.
		double border_start_distance = pickedPlayer.getLocation().distance(stronghold_loc)
				+ 300;
		overworld.getWorldBorder().setSize(border_start_distance * 2, 0);
		overworld.getWorldBorder().setSize(0, Speed);
	}

	public void startTimer() {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getMainScoreboard();
		// A missing objective or team makes these calls throw, which is ignored, as on the first
		// match.
		try {
			Objective oldObj = board.getObjective("manhuntstat");
			oldObj.unregister();
			Team oldTeam = board.getTeam("manhunt");
			oldTeam.unregister();
		} catch (Exception e) {

		}
		final Objective objective = board.registerNewObjective("manhuntstat", "dummy",
				Utils.chat("&7Manhunt"));
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		final Team team = board.registerNewTeam("manhunt");
		// The fake entry is the only sidebar line; its visible text is the team prefix, rewritten
		// on every tick.
		team.addPlayer(plugin.fakePlayer);
		objective.getScore(plugin.fakePlayer).setScore(0);
		team.setPrefix(ChatColor.RED + "Time: " + toTime(matchLength));

		final BukkitScheduler TimerScheduler = plugin.getServer().getScheduler();
		TimerScheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
			// Remaining seconds as a double, lowered by 0.05 each tick so that 20 ticks take away
			// one second.
			double time = matchLength;

			@Override
			public void run() {
				if (!(time > 0)) {
					// the timer is up
					TimerScheduler.cancelTasks(plugin);
					try {
						objective.unregister();
						team.unregister();
					} catch (Exception e) {
					}
					for (Player plr : Bukkit.getOnlinePlayers()) {
						plr.sendTitle(Utils.chat("&4OUT OF TIME"),
								Utils.chat("&6Hunters Win"));
						plr.playSound(plr.getLocation(),
								Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
						// CleanMatch runs once for each online player, inside this loop.
						Utils.CleanMatch(plugin);
					}

					return;
				}
				// Each stage passes the remaining time, the full length and a fraction to
				// matchPercentagePassed; stages from 0.80 on pass the target's last tracked
				// location instead of null.
				if (Utils.matchPercentagePassed(time, matchLength, 0.2)) {
					Utils.spawnCrateWithinRange(300, null, plugin);
				}
				if (Utils.matchPercentagePassed(time, matchLength, 0.4)) {
					Utils.tellAll("&b[TRACKER JAMMER] &6has been added to the Supply Drop loot pool!",
							true, plugin, true);
					plugin.item_pool.add(Utils.getCompassJamItem());
				}
				if (Utils.matchPercentagePassed(time, matchLength, 0.5)) {
					Utils.spawnCrateWithinRange(200, null, plugin);
				}
				if (Utils.matchPercentagePassed(time, matchLength, 0.65)) {
					Utils.spawnCrateWithinRange(200, null, plugin);
				}
				if (Utils.matchPercentagePassed(time, matchLength, 0.7)) {
					Utils.tellAll("&b[ENDER PEARL] &6has been added to the Supply Drop loot pool!",
							true, plugin, true);
					plugin.item_pool.add(new ItemStack(Material.ENDER_PEARL));
				}
				if (Utils.matchPercentagePassed(time, matchLength, 0.75)) {
					Utils.spawnCrateWithinRange(200, null, plugin);
				}
				if (Utils.matchPercentagePassed(time, matchLength, 0.80)) {
					Utils.spawnCrateWithinRange(200, compassLocation, plugin);
					Utils.spawnCrateWithinRange(150, compassLocation, plugin);
				}
				if (Utils.matchPercentagePassed(time, matchLength, 0.85)) {
					Utils.tellAll("&b[DIAMOND] &6has been added to the Supply Drop loot pool!",
							true, plugin, true);
					plugin.item_pool.add(new ItemStack(Material.DIAMOND));
				}
				if (Utils.matchPercentagePassed(time, matchLength, 0.90)) {
					Utils.spawnCrateWithinRange(120, compassLocation, plugin);
					Utils.spawnCrateWithinRange(100, compassLocation, plugin);
					Utils.spawnCrateWithinRange(100, compassLocation, plugin);

				}

				// Rounding up keeps the opening display at the full length: 59.95 seconds shows as
				// 60, "00:01:00".
				String stringTime = toTime((int) Math.ceil(time));
				board.getPlayerTeam(plugin.fakePlayer)
						.setPrefix(ChatColor.RED + "Time: " + stringTime);
				time -= 0.05;
			}
		}, 0L, 1L);
	}

	/**
	 * Strips whole minutes, then whole hours, and zero-pads each part to two digits: 3725 becomes
	 * 62 minutes and 5 seconds, then 1 hour 2 minutes, giving "01:02:05".
	 */
	public String toTime(int seconds) {

		int minutes = 0;
		int hours = 0;
		while (seconds - 60 >= 0) {
			minutes++;
			seconds -= 60;
		}

		while (minutes - 60 >= 0) {
			hours++;
			minutes -= 60;
		}
		String finalHours = hours + "";

		String finalMins = minutes + "";
		String finalSecs = seconds + "";
		if (finalHours.length() == 1) {
			finalHours = "0" + finalHours;
		}
		if (finalMins.length() == 1) {
			finalMins = "0" + finalMins;
		}
		if (finalSecs.length() == 1) {
			finalSecs = "0" + finalSecs;
		}
		return finalHours + ":" + finalMins + ":" + finalSecs;
	}

	/**
	 * Every 5 ticks picks a random online name and shows it to everyone; after 12 rolls, about 3
	 * seconds, the last name becomes the target and setupTargetPlayer takes over.
	 */
	public void getRandomPlayer(Player sender) {
		count = 0;
		BukkitScheduler scheduler = plugin.getServer().getScheduler();
		scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				ArrayList<String> allPlayers = new ArrayList<String>();
				for (Player player : Bukkit.getOnlinePlayers()) {
					allPlayers.add(player.getName());
				}
				int random = new Random().nextInt(allPlayers.size());

				picked = allPlayers.get(random);
				for (Player plr : Bukkit.getOnlinePlayers()) {
					plr.sendTitle("", "" + Bukkit.getPlayerExact(picked).getDisplayName());
					plr.playSound(plr.getLocation(),
							Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
				}
				count++;
				if (count >= 12) {
					// The rolled player may have left since being picked; then the sender is told
					// and the pick is abandoned.
					if (picked.isEmpty() || Bukkit.getPlayerExact(picked) == null) {
						sender.sendMessage(Utils.chat(
								plugin.prefix + "&4There was an error grabbing a random player. Please try again."));
						// cancelTasks stops every task this plugin has scheduled, this roll
						// included.
						scheduler.cancelTasks(plugin);
						return;
					}
					pickedPlayer = Bukkit.getPlayerExact(picked);
					scheduler.cancelTasks(plugin);
					setupTargetPlayer();
				}
			}
		}, 0L, 5L);
	}

}
