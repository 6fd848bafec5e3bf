// Stand-in for a Spigot 1.16.5 server: an online player, who keeps and prints what they are sent.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
	private final String name;
	private String displayName;
	private final StandInInventory inventory = new StandInInventory(36);
	private Location compassTarget;
	public final List<String> messages = new ArrayList<>(), titles = new ArrayList<>();

	StandInPlayer(StandInServer server, String name) {
		super(server, server.getWorld("world").getSpawnLocation(), EntityType.PLAYER);
		this.name = displayName = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean isOp() {
		return server.ops.contains(name.toLowerCase());
	}

	@Override
	public void setOp(boolean op) {
		if (op)
			server.ops.add(name.toLowerCase());
		else
			server.ops.remove(name.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		StandInServer.print(name, message);
	}

	/** Kept as "title / subtitle". */
	@Override
	public void sendTitle(String title, String subtitle) {
		titles.add(title + " / " + subtitle);
		StandInServer.print(name + " title", title + " / " + subtitle);
	}

	/**
	 * Nothing is played or recorded, unlike Spigot, which sends the sound to the client.
	 */
	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	@Override
	public void setCompassTarget(Location location) {
		compassTarget = location.clone();
	}

	@Override
	public Location getCompassTarget() {
		return compassTarget;
	}

	/** No client to resend to. */
	@Override
	public void updateInventory() {
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}
}
