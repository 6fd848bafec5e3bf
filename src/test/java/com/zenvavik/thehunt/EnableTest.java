/*
 * Checks what enabling the plugin does: the config it writes and the crate lifespan it reads back,
 * the console's refusal of player-only commands, and the update check. That check reads a version
 * from a file URL set through thehunt.updateUrl and reports it in the log and to operators who
 * join.
 */
package com.zenvavik.thehunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class EnableTest extends HuntTest {

	@Test
	void enableRegistersCommandsAndWritesConfigWithDefaults() throws Exception {
		// Read as raw text, so the checks below depend on the exact YAML layout, including
		// two-space indents and \n line ends.
		String config = new String(Files.readAllBytes(new File(dataFolder, "config.yml").toPath()), "UTF-8");
		assertTrue(config.startsWith("# ManHunt\n# Version: " + plugin.getDescription().getVersion() + "\n"));
		assertTrue(config.contains("  hunters:\n    initialblindness: true\n"));
		assertTrue(config.contains("    crates:\n      lifespan: 300.0\n"));
		assertEquals(300.0, plugin.lootCrateTimeoutDuration);
		server.dispatchCommand(server.console, "crate");
		server.dispatchCommand(server.console, "starthunt Tara 60 true");
		// Both console commands, crate and starthunt, must be refused with this same message.
		assertEquals(2, server.consoleMessages.stream().filter("This command must be run by an online player!"::equals).count());
	}

	@Test
	void onlyAPositiveLifespanFromTheConfigIsTaken() throws Exception {
		for (String lifespan : new String[] { "12", "0", "-4.5" }) {
			writeConfig("manhunt:\n  general:\n    crates:\n      lifespan: " + lifespan + "\n");
			restart();
			// Traced: 12 is taken as 12.0, while 0 and -4.5 leave the 300.0 default, so a lifespan
			// has to be above zero.
			assertEquals(lifespan.equals("12") ? 12.0 : 300.0, plugin.lootCrateTimeoutDuration);
		}
	}

	@Test
	void anotherVersionIsLoggedAndOperatorsWhoJoinAreTold() throws Exception {
		// The checker appends the resource id to the property, so the address becomes this file.
		// Scanner.next returns only the first token, 2.0.0.
		Files.write(new File(dataFolder, "81888").toPath(), "2.0.0 released\n".getBytes("UTF-8"));
		System.setProperty("thehunt.updateUrl", dataFolder.toURI().toString());
		restart();
		await(() -> "2.0.0".equals(plugin.newVersion));
		assertTrue(log.contains("There is a new update available. Please update for new features & bug fixes."));
		server.ops.add("olga");
		StandInPlayer olga = server.join("Olga"), pat = server.join("Pat");
		assertTrue(told(olga, "Please update to V2.0.0 for new features"));
		assertTrue(pat.messages.isEmpty());
	}

	@Test
	void theSameVersionIsLoggedAsLatestAndAnUnreadableAddressOnlyWarns() throws Exception {
		Files.write(new File(dataFolder, "81888").toPath(), plugin.getDescription().getVersion().getBytes("UTF-8"));
		System.setProperty("thehunt.updateUrl", dataFolder.toURI().toString());
		restart();
		await(() -> log.contains("You're running the latest version!"));
		// No file exists under missing/, so openStream throws. The checker logs a warning and
		// never calls back, which leaves newVersion null.
		System.setProperty("thehunt.updateUrl", dataFolder.toURI() + "missing/");
		restart();
		await(() -> log.stream().anyMatch(m -> m.startsWith("Cannot look for updates")));
		assertNull(plugin.newVersion);
		StandInPlayer olga = server.join("Olga");
		server.dispatchCommand(olga, "crate");
		assertEquals(1, plugin.fallingChestInfo.size());
	}
}
