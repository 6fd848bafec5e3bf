/*
 * Covers the game items and loot. This includes crates that fall, become timed loot chests and
 * destroy themselves, and the Speed Boost and Tracker Jammer with their cooldowns and limits. It
 * also covers guards that keep the target's game items in place, loot added to generated chests
 * during a match, and the Utils helpers for random amounts, chances and match progress. Each test
 * sets up state through players, commands, events and ticks.
 */
package com.zenvavik.thehunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvavik.thehunt.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ItemTest extends HuntTest {

	void rightClick(Player player) {
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
	}

	Chest chestAt(Location location) {
		return (Chest) location.getBlock().getState();
	}

	@Test
	void crateFallsBecomesALootCrateAndSelfDestructs() throws Exception {
		// A five-second lifespan, so the warning names 5, and the chest is gone 100 ticks after it
		// appears (5 seconds at 20 ticks each).
		writeConfig("manhunt:\n  general:\n    crates:\n      lifespan: 5\n");
		restart();
		StandInPlayer ann = server.join("Ann");
		server.dispatchCommand(ann, "crate");
		Chunk chunk = ann.getLocation().getChunk();
		// The crate's chunk stays force-loaded until two ticks after the crate is destroyed.
		assertTrue(chunk.isForceLoaded());
		// At tick 194 a gold block stands at Ann's spot; one tick later it has become the named
		// chest.
		tick(194);
		assertEquals(Material.GOLD_BLOCK, ann.getLocation().getBlock().getType());
		tick(1);
		Chest chest = chestAt(ann.getLocation());
		assertEquals(Utils.chat("&6Loot Crate"), chest.getCustomName());
		List<Material> pool = Arrays.asList(Material.STICK, Material.GOLD_NUGGET, Material.GOLD_INGOT, Material.FEATHER, Material.POTION, Material.IRON_INGOT);
		long stacks = Arrays.stream(chest.getInventory().getContents()).filter(i -> i != null).peek(i -> assertTrue(pool.contains(i.getType()))).count();
		// Three or four stacks, each taken from the six-item pool.
		assertTrue(stacks == 3 || stacks == 4, "stacks: " + stacks);
		assertTrue(told(ann, Utils.chat("self-destructing in &25&6 seconds!")));
		tick(100);
		assertEquals(Material.AIR, ann.getLocation().getBlock().getType());
		assertTrue(told(ann, "Loot Crate destroyed!"));
		tick(2);
		assertFalse(chunk.isForceLoaded());
		assertTrue(plugin.fallingChestInfo.isEmpty());
	}

	@Test
	void aCrateDrawingAsManyStacksAsTheChestHoldsFillsEverySlot() {
		// Twenty-seven sticks with amounts 1 to 27, and minCrateItems 27, as many stacks as a
		// single chest has slots.
		plugin.item_pool.clear();
		for (int i = 0; i < 27; i++)
			plugin.item_pool.add(item(new ItemStack(Material.STICK), i + 1));
		plugin.minCrateItems = 27;
		plugin.maxCrateItems = 28;
		StandInPlayer ann = server.join("Ann");
		server.dispatchCommand(ann, "crate");
		// The timeout turns a fill that never finds room into a failure within 10 seconds. A
		// firstEmpty of -1 means every slot is taken.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> tick(195));
		assertEquals(-1, chestAt(ann.getLocation()).getInventory().firstEmpty());
	}

	@Test
	void aFallingCrateThatWouldDropAsAnItemStillBecomesACrate() {
		StandInPlayer ann = server.join("Ann");
		server.dispatchCommand(ann, "crate");
		tick(10);
		Entity falling = world.getEntities().stream().filter(e -> plugin.fallingChestInfo.containsKey(e.getUniqueId())).findFirst().get();
		Item item = world.dropItemNaturally(falling.getLocation(), new ItemStack(Material.GOLD_BLOCK));
		// Only a drop from the falling crate itself is cancelled; a player dropping the same item
		// is not.
		assertTrue(call(new EntityDropItemEvent(falling, item)).isCancelled());
		assertFalse(call(new EntityDropItemEvent(ann, item)).isCancelled());
		tick(2);
		assertEquals(Utils.chat("&6Loot Crate"), chestAt(falling.getLocation()).getCustomName());
	}

	@Test
	void speedBoostGivesSpeedThenCoolsDownForSixtySeconds() {
		StandInPlayer ann = server.join("Ann");
		ann.getInventory().addItem(item(Utils.getSpeedBoostItem(), 2));
		// Left-click does nothing. Right-click gives Speed at amplifier 1 for 200 ticks and
		// Weakness for 100 ticks.
		call(new PlayerInteractEvent(ann, Action.LEFT_CLICK_AIR));
		assertNull(ann.getPotionEffect(PotionEffectType.SPEED));
		rightClick(ann);
		assertEquals(200, ann.getPotionEffect(PotionEffectType.SPEED).getDuration());
		assertEquals(1, ann.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
		assertEquals(100, ann.getPotionEffect(PotionEffectType.WEAKNESS).getDuration());
		assertTrue(told(ann, Utils.chat("&6Item ready again in &760&6 seconds")));
		// Used during the cooldown, the item is refused and kept, so one of the two remains.
		rightClick(ann);
		assertTrue(told(ann, "Item cooling down..."));
		assertEquals(1, count(ann, SPEED));
		// 1200 ticks is the 60-second cooldown; after it, the ready item in hand has the
		// DURABILITY enchantment.
		tick(1200);
		assertTrue(ann.getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.DURABILITY));
		rightClick(ann);
		tick(1);
		assertEquals(0, count(ann, SPEED));
		assertEquals(2, timesTold(ann, "Item ready again"));
		tick(1200);
		ann.getInventory().addItem(Utils.getSpeedBoostItem());
		rightClick(ann);
		assertEquals(3, timesTold(ann, "Item ready again"));
	}

	@Test
	void onlyTheTargetJamsTrackersUntilTheJamEnds() {
		match(600, "false");
		hunter.getInventory().setItemInMainHand(Utils.getCompassJamItem());
		rightClick(hunter);
		assertFalse(plugin.jamCompass);
		target.teleport(new Location(world, 40, 64, -30));
		target.getInventory().setItemInMainHand(Utils.getCompassJamItem());
		rightClick(target);
		assertTrue(plugin.jamCompass);
		// Tara stood at 40, -30 and is reported at 32, -32, which matches rounding each value down
		// to a multiple of 16; the height stays hidden.
		assertTrue(told(hunter, "Tara" + Utils.chat(" used a &7Tracker Jammer&4 near &7[32, ???, -32]&6\nJammer disabled in 50 seconds.")));
		tick(1);
		assertEquals(0, count(target, JAMMER));
		target.getInventory().setItemInMainHand(Utils.getCompassJamItem());
		rightClick(target);
		assertTrue(told(target, "Jammer already active!"));
		target.getInventory().setItemInMainHand(null);
		// 1 + 999 = 1000 ticks, the jam's 50 seconds. Hunters are then told once that it ended.
		tick(999);
		assertFalse(plugin.jamCompass);
		assertEquals(1, timesTold(hunter, "Jammer disabled!"));
		// Another jam is allowed 400 ticks later, and again in a match started after CleanMatch.
		tick(400);
		target.getInventory().setItemInMainHand(Utils.getCompassJamItem());
		rightClick(target);
		assertTrue(plugin.jamCompass);
		Utils.CleanMatch(plugin);
		tick(2);
		server.dispatchCommand(hunter, "starthunt Tara 600 false");
		tick(1);
		target.getInventory().setItemInMainHand(Utils.getCompassJamItem());
		rightClick(target);
		assertTrue(plugin.jamCompass);
	}

	@Test
	void generatedChestLootGetsGameItemsOnlyDuringAMatch() {
		Block block = new Location(world, 5, 64, 5).getBlock();
		block.setType(Material.CHEST);
		List<ItemStack> loot = new ArrayList<>();
		// Two events must both leave the shared list empty: a chest event before the match, and a
		// match event whose holder is a player.
		call(new LootGenerateEvent(chestAt(block.getLocation()), loot));
		match(600, "false");
		call(new LootGenerateEvent(hunter, loot));
		assertTrue(loot.isEmpty());
		int filled = 0;
		// 200 rolls give only Speed Boosts and Jammers, in lists of 0, 1, 2 or 4. More than 100
		// and fewer than 200 of the lists are non-empty.
		for (int i = 0; i < 200; i++) {
			loot = new ArrayList<>();
			call(new LootGenerateEvent(chestAt(block.getLocation()), loot));
			for (ItemStack item : loot)
				assertTrue(item.equals(Utils.getSpeedBoostItem()) || item.equals(Utils.getCompassJamItem()));
			assertTrue(Arrays.asList(0, 1, 2, 4).contains(loot.size()));
			filled += loot.isEmpty() ? 0 : 1;
		}
		assertTrue(filled > 100 && filled < 200, "filled: " + filled);
	}

	boolean click(Player player, boolean right, ItemStack current, ItemStack cursor) {
		return call(new InventoryClickEvent(player, right, current, cursor)).isCancelled();
	}

	@Test
	void targetCannotMoveGameItemsAndNobodySplitsThemOnTheCursor() {
		match(600, "false");
		ItemStack speed = Utils.getSpeedBoostItem(), jammer = Utils.getCompassJamItem(), stick = new ItemStack(Material.STICK);
		assertTrue(click(target, true, speed, null) && click(target, true, jammer, null));
		assertFalse(click(target, false, speed, null) || click(target, true, stick, null) || click(hunter, true, speed, null));
		assertTrue(click(hunter, true, null, jammer));
		assertFalse(click(hunter, true, null, stick) || click(hunter, false, null, jammer));
		assertTrue(call(new InventoryDragEvent(target, speed)).isCancelled());
		assertFalse(call(new InventoryDragEvent(hunter, speed)).isCancelled() || call(new InventoryDragEvent(target, stick)).isCancelled());
	}

	@Test
	void targetDroppingAGameItemGetsTheSameNumberBack() {
		match(600, "false");
		// The stack in hand is cut to one. Dropping two more deletes the dropped entity and gives
		// them back, so 1 + 2 = 3.
		target.getInventory().getItemInMainHand().setAmount(1);
		Item drop = world.dropItemNaturally(target.getLocation(), item(Utils.getSpeedBoostItem(), 2));
		call(new PlayerDropItemEvent(target, drop));
		assertNull(server.getEntity(drop.getUniqueId()));
		assertEquals(3, count(target, SPEED));
		Item stick = world.dropItemNaturally(target.getLocation(), new ItemStack(Material.STICK));
		Item hunters = world.dropItemNaturally(hunter.getLocation(), Utils.getCompassJamItem());
		// A dropped stick, or a Jammer dropped by a hunter, stays on the ground and nothing is
		// given back.
		call(new PlayerDropItemEvent(target, stick));
		call(new PlayerDropItemEvent(hunter, hunters));
		assertNotNull(server.getEntity(stick.getUniqueId()));
		assertNotNull(server.getEntity(hunters.getUniqueId()));
		assertEquals(0, count(hunter, JAMMER));
	}

	Set<Integer> amounts(ItemStack item) {
		Set<Integer> seen = new TreeSet<>();
		for (int i = 0; i < 3000; i++)
			seen.add(Utils.getItemRandomAmount(item));
		return seen;
	}

	@Test
	void randomAmountsStayInEachPoolItemsBoundsAndChance() {
		plugin.item_pool.add(Utils.getCompassJamItem());
		plugin.item_pool.add(new ItemStack(Material.ENDER_PEARL));
		plugin.item_pool.add(new ItemStack(Material.DIAMOND));
		// The pool's starting six items come first, then the Jammer, Ender Pearl and Diamond added
		// above, in that order.
		String[] expected = { "[1, 2, 3, 4, 5]", "[3, 4]", "[1]", "[0, 1]", "[0, 1]", "[1, 2]", "[0, 1, 2]", "[0, 1]", "[2, 3, 4]" };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], amounts(plugin.item_pool.get(i)).toString(), plugin.item_pool.get(i).toString());
	}

	@Test
	void giveGameItemTakesOnlyKnownNamesAndAtLeastOne() {
		StandInPlayer ann = server.join("Ann");
		// Unknown names fail and give nothing, and case is ignored. An amount of 0 still gives
		// one, and asking for 2 with true leaves 2 in total, not 3.
		assertFalse(Utils.giveGameItem(ann, "diamond", 3, false));
		assertNull(ann.getInventory().getItem(0));
		assertTrue(Utils.giveGameItem(ann, "JAMMER", 0, false));
		assertEquals(1, count(ann, JAMMER));
		assertTrue(Utils.giveGameItem(ann, "jammer", 2, true));
		assertEquals(2, count(ann, JAMMER));
	}

	@Test
	void chanceOutsideZeroToOneIsFalseAndOneIsTrue() {
		for (int i = 0; i < 100; i++) {
			// Repeated because the result is random: a chance above 1 or below 0 always gives
			// false, and exactly 1 always gives true.
			assertFalse(Utils.boolWithChance(1.01) || Utils.boolWithChance(-0.5));
			assertTrue(Utils.boolWithChance(1));
		}
	}

	@Test
	void matchPercentageMatchesTheTimersRoundedTicks() {
		// Forty subtractions of 0.05 land only near 8, because of floating-point error. 2 of 10
		// seconds gone must count as 20% passed, 0.05 less must not, and 360 left of 3600 counts
		// as 90% passed.
		double time = 10;
		for (int i = 0; i < 40; i++)
			time -= 0.05;
		assertTrue(Utils.matchPercentagePassed(time, 10, 0.2));
		assertFalse(Utils.matchPercentagePassed(time + 0.05, 10, 0.2));
		assertTrue(Utils.matchPercentagePassed(360, 3600, 0.9));
	}
}
