/*
 * Drives whole matches. It covers starthunt with its input checks and random picking, and the
 * setup of target, hunters, border and sidebar. It also covers the timer with supply drops and a
 * growing loot pool, and the tracker compass. The three endings are target death, the target
 * killing the dragon, and running out of time. assertCleaned sums up the state that every ending
 * must restore.
 */
package com.zenvavik.thehunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvavik.thehunt.utils.Utils;

import org.bukkit.Location;
import org.bukkit.StructureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;
import standin.StandInPlayer;

class MatchTest extends HuntTest {

	Scoreboard board() {
		return server.getScoreboardManager().getMainScoreboard();
	}

	long fireworks() {
		return world.getEntities().stream().filter(e -> e.getType() == EntityType.FIREWORK).count();
	}

	/**
	 * After any ending: no target, no manhuntstat objective and no trackers or Speed Boosts left.
	 * The border is back at 9999999 and the loot pool back to its six items.
	 */
	void assertCleaned() {
		assertNull(plugin.startHunt.pickedPlayer);
		assertNull(board().getObjective("manhuntstat"));
		assertEquals(0, count(hunter, "Target Tracker") + count(target, SPEED));
		assertEquals(9999999, world.getWorldBorder().getSize());
		assertEquals(6, plugin.item_pool.size());
	}

	@Test
	void starthuntSetsUpTargetHuntersBorderAndSidebar() {
		target = server.join("Tara");
		hunter = server.join("Hugo");
		target.teleport(nether.getSpawnLocation());
		hunter.teleport(new Location(world, 100.5, 64, 20.5));
		server.dispatchCommand(hunter, "starthunt Tara 60 true");
		// The world time is set to 12000 and Tara is moved to Hugo's x as soon as the command
		// runs; the border waits for the next tick.
		assertEquals(12000, world.getTime());
		assertEquals(100.5, target.getLocation().getX());
		assertEquals(9999999, world.getWorldBorder().getSize());
		tick(1);
		assertNotNull(target.getPotionEffect(PotionEffectType.GLOWING));
		assertNotNull(target.getPotionEffect(PotionEffectType.SPEED));
		assertEquals(3, count(target, SPEED));
		assertNull(target.getPotionEffect(PotionEffectType.BLINDNESS));
		assertNotNull(hunter.getPotionEffect(PotionEffectType.BLINDNESS));
		assertTrue(told(hunter, "Tara" + Utils.chat("&6 is the target.")));
		assertEquals(1, count(hunter, "Target Tracker"));
		Location stronghold = world.locateNearestStructure(target.getLocation(), StructureType.STRONGHOLD, 100, true);
		// The border is centred on the stronghold nearest the target, with size 2 × (distance +
		// 300); for example, 1000 blocks away gives 2600.
		double size = 2 * (target.getLocation().distance(stronghold) + 300);
		assertEquals(stronghold.getX(), world.getWorldBorder().getCenter().getX());
		assertEquals(stronghold.getZ(), world.getWorldBorder().getCenter().getZ());
		assertEquals(size, world.getWorldBorder().getSize(), 1e-6);
		assertEquals(DisplaySlot.SIDEBAR, board().getObjective("manhuntstat").getDisplaySlot());
		assertEquals(Utils.chat("&cTime: 00:01:00"), board().getTeam("manhunt").getPrefix());
		// At 600 ticks, halfway through the 60-second match, the border has shrunk to half and the
		// sidebar reads 31 seconds.
		tick(600);
		assertEquals(size / 2, world.getWorldBorder().getSize(), 1e-6);
		assertEquals(Utils.chat("&cTime: 00:00:31"), board().getTeam("manhunt").getPrefix());
	}

	@Test
	void withoutBorderOnlyOperatorsAreToldAndBlindnessFollowsTheConfig() throws Exception {
		writeConfig("manhunt:\n  hunters:\n    initialblindness: false\n");
		restart();
		server.ops.add("hugo");
		StandInPlayer other = server.join("Otto");
		// FALSE in capitals still means no border. With initialblindness false, hunters are not
		// blinded, and Otto, who is not the target, is a hunter with a tracker.
		match(60, "FALSE");
		assertTrue(told(hunter, "Started ManHunt with no border."));
		assertFalse(told(other, "no border") || told(target, "no border"));
		assertEquals(9999999, world.getWorldBorder().getSize());
		assertNull(hunter.getPotionEffect(PotionEffectType.BLINDNESS));
		assertEquals(1, count(other, "Target Tracker"));
	}

	@Test
	void starthuntRefusesBadInputWithItsMessage() {
		StandInPlayer ann = server.join("Ann"), ben = server.join("Ben");
		// From the console the command is refused even with valid arguments.
		server.dispatchCommand(server.console, "starthunt Ann 60 true");
		assertEquals("This command must be run by an online player!", server.consoleMessages.get(0));
		String[][] refusals = { { "starthunt", "You must specify parameters with this command" },
				{ "starthunt Ann 60", "/starthunt <player|random> <seconds> <true|false>" },
				{ "starthunt Ann sixty true", "Invalid duration. Must be in seconds" },
				{ "starthunt Ann 60 maybe", "BordersEnabled must be true/false" },
				{ "starthunt Zed 60 true", "Player does not exist." } };
		for (String[] refusal : refusals) {
			ann.messages.clear();
			server.dispatchCommand(ann, refusal[0]);
			assertTrue(told(ann, refusal[1]), refusal[0]);
		}
		// Any dead player, or a sender outside the overworld, blocks the start. Afterwards no
		// target is set and the world time is untouched.
		ben.setHealth(0);
		server.dispatchCommand(ann, "starthunt Ann 60 true");
		assertTrue(told(ann, "All players must be alive to run this command."));
		ben.setHealth(20);
		ann.teleport(nether.getSpawnLocation());
		server.dispatchCommand(ann, "starthunt Ann 60 true");
		assertTrue(told(ann, "You must be in the overworld to run this command."));
		tick(2);
		assertNull(plugin.startHunt.pickedPlayer);
		assertEquals(0, world.getTime());
	}

	@Test
	void toTimePadsEachPartAndLeavesHoursUncapped() {
		// Hours do not wrap at 24: 360000 seconds gives 100 hours.
		assertEquals("01:02:05", plugin.startHunt.toTime(3725));
		assertEquals("00:00:00", plugin.startHunt.toTime(0));
		assertEquals("00:01:00", plugin.startHunt.toTime(60));
		assertEquals("100:00:00", plugin.startHunt.toTime(360000));
	}

	@Test
	void randomTargetIsPickedAfterTwelveRolls() {
		StandInPlayer ann = server.join("Ann"), ben = server.join("Ben");
		ann.setDisplayName(Utils.chat("&cAnnie"));
		ben.setDisplayName(Utils.chat("&9Benny"));
		server.dispatchCommand(ann, "starthunt random 60 true");
		// The roll shows 12 titles over 75 ticks. Two ticks later a 13th title names the pick by
		// display name, and the other player is the hunter.
		assertEquals("Manhunt / Picking a target...", ben.titles.get(0));
		tick(75);
		assertNull(plugin.startHunt.pickedPlayer);
		assertEquals(12, ben.titles.size());
		tick(2);
		Player picked = plugin.startHunt.pickedPlayer;
		assertTrue(picked == ann || picked == ben);
		assertEquals(13, ann.titles.size());
		assertEquals(" / " + picked.getDisplayName(), ann.titles.get(12));
		assertNotNull(picked.getPotionEffect(PotionEffectType.GLOWING));
		assertEquals(1, count(picked == ann ? ben : ann, "Target Tracker"));
	}

	@Test
	void timerDropsCratesGrowsLootPoolAndRunsOutWithHuntersWinning() {
		// A 10-second match with a border. After 181 ticks, nine supply drops have fallen, all
		// within 301 blocks of 0 on x and z, and three announced items have grown the pool from 6
		// to 9.
		match(10, "true");
		tick(181);
		assertEquals(9, timesTold(hunter, "A Supply Drop has spawned at"));
		assertEquals(9, plugin.fallingChestInfo.size());
		for (Entity entity : world.getEntities())
			if (entity.getType() == EntityType.FALLING_BLOCK)
				assertTrue(Math.abs(entity.getLocation().getX()) <= 301 && Math.abs(entity.getLocation().getZ()) <= 301);
		assertTrue(told(target, "[TRACKER JAMMER]") && told(target, "[ENDER PEARL]") && told(target, "[DIAMOND]"));
		assertEquals(9, plugin.item_pool.size());
		assertEquals(Utils.chat("&cTime: 00:00:01"), board().getTeam("manhunt").getPrefix());
		// 22 more ticks, 203 in all, run the time out: the hunters win, and falling crates and
		// their entries are removed.
		tick(22);
		assertTrue(target.titles.contains(Utils.chat("&4OUT OF TIME / &6Hunters Win")));
		assertTrue(plugin.fallingChestInfo.isEmpty());
		assertEquals(0, world.getEntities().stream().filter(e -> e.getType() == EntityType.FALLING_BLOCK).count());
		assertCleaned();
	}

	@Test
	void trackerFollowsTargetIsJammedAndBecomesPortalTrackerOutsideTheOverworld() {
		match(600, "false");
		target.teleport(new Location(world, 40, 64, -30));
		tick(2);
		assertEquals(40, hunter.getCompassTarget().getX());
		assertEquals(-30, hunter.getCompassTarget().getZ());
		target.getInventory().setItemInMainHand(Utils.getCompassJamItem());
		call(new PlayerInteractEvent(target, Action.RIGHT_CLICK_AIR));
		tick(2);
		Location jammed = hunter.getCompassTarget();
		// While jammed, the compass points at height 255, within 500 blocks of 0.5, 0.5, instead
		// of at the target.
		assertEquals(255, jammed.getY());
		assertTrue(Math.abs(jammed.getX() - 0.5) <= 500 && Math.abs(jammed.getZ() - 0.5) <= 500);
		// Outside the overworld the hunter holds a Portal Tracker, even when the target is in the
		// same dimension, and gets a Target Tracker back on return.
		hunter.teleport(nether.getSpawnLocation());
		tick(2);
		assertEquals(1, count(hunter, "Portal Tracker"));
		target.teleport(nether.getSpawnLocation());
		tick(2);
		assertEquals(1, count(hunter, "Portal Tracker"));
		target.teleport(world.getSpawnLocation());
		hunter.teleport(world.getSpawnLocation());
		tick(2);
		assertEquals(1, count(hunter, "Target Tracker"));
	}

	@Test
	void targetDeathEndsTheMatchAndRewardsHunters() {
		match(600, "true");
		target.setHealth(0);
		call(new PlayerDeathEvent(target));
		assertTrue(hunter.titles.contains(" / " + Utils.chat("&4TARGET ELIMINATED")));
		tick(100);
		// 100 ticks after the death there are 21 fireworks, and hunters have Glowing and Speed at
		// amplifier 3.
		assertEquals(21, fireworks());
		assertEquals(3, hunter.getPotionEffect(PotionEffectType.GLOWING).getAmplifier());
		assertEquals(3, hunter.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
		assertCleaned();
	}

	@Test
	void onlyTheDragonKilledByTheTargetWins() {
		match(600, "true");
		StandInEntity dragon = (StandInEntity) world.spawnEntity(new Location(world, 0, 80, 0), EntityType.ENDER_DRAGON);
		// A hunter killing the dragon and the target killing a hunter change nothing; only a
		// dragon kill by the target ends the match.
		dragon.setKiller(hunter);
		call(new EntityDeathEvent((LivingEntity) dragon));
		hunter.setKiller(target);
		call(new PlayerDeathEvent(hunter));
		tick(5);
		assertTrue(hunter.titles.isEmpty());
		assertEquals(target, plugin.startHunt.pickedPlayer);
		dragon.setKiller(target);
		call(new EntityDeathEvent((LivingEntity) dragon));
		assertTrue(hunter.titles.contains(Utils.chat("&4DRAGON KILLED / &6Target Wins")));
		tick(100);
		assertEquals(21, fireworks());
		assertEquals(3, target.getPotionEffect(PotionEffectType.GLOWING).getAmplifier());
		assertCleaned();
	}

	@Test
	void respawningHunterGetsOneFreshTracker() {
		match(600, "false");
		// After respawning, the hunter holds exactly one Target Tracker, not two.
		call(new PlayerRespawnEvent(hunter));
		assertEquals(1, count(hunter, "Target Tracker"));
	}

	@Test
	void targetOrAnyoneOutsideAMatchGetsNoTrackerOnRespawn() {
		StandInPlayer ann = server.join("Ann");
		call(new PlayerRespawnEvent(ann));
		assertEquals(0, count(ann, "Target Tracker"));
		match(600, "false");
		// Neither a player outside a match nor the target is given a tracker.
		call(new PlayerRespawnEvent(target));
		assertEquals(0, count(target, "Target Tracker"));
	}
}
