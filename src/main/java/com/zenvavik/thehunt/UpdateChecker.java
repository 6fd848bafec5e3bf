package com.zenvavik.thehunt;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the latest version of a resource from its address, off the main thread. The system
 * property thehunt.updateUrl replaces the start of the address.
 */
public class UpdateChecker {

	private JavaPlugin plugin;
	private int resourceId;

	public UpdateChecker(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	public void getVersion(final Consumer<String> consumer) {
		String address = System.getProperty("thehunt.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
			try (InputStream inputStream = new URL(address).openStream(); Scanner scanner = new Scanner(inputStream)) {
				if (scanner.hasNext()) {
					consumer.accept(scanner.next());
				}
			} catch (IOException e) {
				plugin.getLogger().warning("Cannot look for updates: " + e.getMessage());
			}
		});
	}
}
