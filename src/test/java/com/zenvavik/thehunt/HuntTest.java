/*
 * Base class for the plugin tests. Before each test it attaches a handler to the TheHunt logger,
 * points the update check at local files and calls restart. Restart builds a new StandInServer and
 * loads the plugin from the test's temporary data folder. Subclasses then drive the game through
 * join, dispatchCommand, tick and call, and inspect the results with the static helpers.
 */
package com.zenvavik.thehunt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvavik.thehunt.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Starts the stand-in server and loads the plugin from plugin.yml, as the server does. */
abstract class HuntTest {
	static final Logger PLUGIN_LOG = Logger.getLogger("TheHunt");
	static final String SPEED = Utils.chat("&6Speed Boost"), JAMMER = Utils.chat("&6Tracker Jammer");
	/**
	 * Thread-safe, because the update check runs asynchronously and may log from another thread
	 * while a test reads the list.
	 */
	final List<String> log = new CopyOnWriteArrayList<>();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	@TempDir
	File dataFolder;
	StandInServer server;
	Main plugin;
	World world, nether;
	StandInPlayer target, hunter;

	@BeforeEach
	void enable() throws Exception {
		PLUGIN_LOG.addHandler(handler);
		System.setProperty("thehunt.updateUrl", "file:stubs/update/");
		restart();
	}

	@AfterEach
	void removeHandler() {
		// The logger is static and shared, so without this each test's handler would stay attached
		// and keep collecting messages.
		PLUGIN_LOG.removeHandler(handler);
	}

	/**
	 * Reuses dataFolder, so a config written beforehand is read by the new plugin. world and
	 * nether must be fetched again because they belong to the new server.
	 */
	void restart() throws Exception {
		server = new StandInServer();
		plugin = (Main) server.loadPlugin(dataFolder);
		world = server.getWorld("world");
		nether = server.getWorld("world_nether");
	}

	void writeConfig(String yaml) throws IOException {
		Files.write(new File(dataFolder, "config.yml").toPath(), yaml.getBytes("UTF-8"));
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			server.tick();
	}

	<E extends Event> E call(E event) {
		server.callEvent(event);
		return event;
	}

	/** The hunter Hugo starts a match with Tara as the target, which is set up on the next tick. */
	void match(int seconds, String border) {
		target = server.join("Tara");
		hunter = server.join("Hugo");
		server.dispatchCommand(hunter, "starthunt Tara " + seconds + " " + border);
		tick(1);
	}

	static boolean told(StandInPlayer player, String text) {
		return player.messages.stream().anyMatch(m -> m.contains(text));
	}

	static long timesTold(StandInPlayer player, String text) {
		return player.messages.stream().filter(m -> m.contains(text)).count();
	}

	/**
	 * Adds up the sizes of stacks whose display name matches exactly and skips empty slots; stacks
	 * of 2 and 1 give 3.
	 */
	static int count(Player player, String displayName) {
		int amount = 0;
		for (ItemStack item : player.getInventory().getContents())
			if (item != null && item.getItemMeta().getDisplayName().equals(displayName))
				amount += item.getAmount();
		return amount;
	}

	static ItemStack item(ItemStack item, int amount) {
		item.setAmount(amount);
		return item;
	}

	/**
	 * Polls up to 100 times, 50 ms apart, about 5 seconds in all, then asserts once more so that a
	 * condition still false fails the test.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
