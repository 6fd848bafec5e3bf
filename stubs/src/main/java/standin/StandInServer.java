// Stand-in for a Spigot 1.16.5 server: players, worlds, events, commands and the plugin loader;
// main() is the start, which runs the server at 20 ticks a second and reads console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class StandInServer implements Server, PluginManager, ScoreboardManager {
	private final Logger logger = Logger.getLogger("Minecraft");
	private final StandInScheduler scheduler = new StandInScheduler(logger);
	private final StandInScoreboard scoreboard = new StandInScoreboard();
	private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
	private final List<StandInPlayer> players = new ArrayList<>();
	final Map<UUID, StandInEntity> entities = new LinkedHashMap<>();
	/** Names of operators, in lower case; one may be added before the player joins. */
	public final Set<String> ops = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
	public final List<String> consoleMessages = new ArrayList<>();
	public final CommandSender console = message -> {
		consoleMessages.add(message);
		print("Console", message);
	};

	public StandInServer() {
		worlds.put("world", new StandInWorld(this, "world", World.Environment.NORMAL));
		worlds.put("world_nether", new StandInWorld(this, "world_nether", World.Environment.NETHER));
	}

	static void print(String who, String text) {
		System.out.println("[" + who + "] " + text.replaceAll("\u00A7.", ""));
	}

	/**
	 * Reads plugin.yml from the class path, sets the server, creates the main class, registers its
	 * commands and enables it. The data folder is plugins/NAME unless one is given.
	 */
	public JavaPlugin loadPlugin(File dataFolder) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		Bukkit.setServer(this);
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, dataFolder != null ? dataFolder : new File("plugins", description.getName()));
		// Aliases in plugin.yml are not registered, so only main names dispatch; Spigot registers
		// aliases too.
		description.getCommands().forEach((name, properties) -> {
			PluginCommand command = new PluginCommand(name, plugin);
			if (properties != null && properties.get("usage") != null)
				command.setUsage(properties.get("usage").toString());
			commands.put(name.toLowerCase(), command);
		});
		logger.info("Enabling " + description.getName() + " v" + description.getVersion());
		plugin.onEnable();
		return plugin;
	}

	/** A player comes online at the overworld's spawn. */
	public StandInPlayer join(String name) {
		StandInPlayer player = new StandInPlayer(this, name);
		players.add(player);
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void tick() {
		scheduler.currentTick++;
		for (StandInWorld world : worlds.values())
			world.tick();
		// Tasks run after the worlds move here, whereas Spigot runs its scheduler before ticking
		// worlds.
		scheduler.tick();
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(players);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	/** The player of that name, else the first whose name starts with it, in any case. */
	@Override
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null)
			return exact;
		// Among several prefix matches this takes the first to join, whereas Spigot takes the one
		// with the shortest name.
		for (Player player : players)
			if (player.getName().toLowerCase().startsWith(name.toLowerCase()))
				return player;
		return null;
	}

	@Override
	public Player getPlayer(UUID id) {
		for (Player player : players)
			if (player.getUniqueId().equals(id))
				return player;
		return null;
	}

	@Override
	public Player getPlayerExact(String name) {
		for (Player player : players)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	@Override
	public Entity getEntity(UUID id) {
		return entities.get(id);
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return this;
	}

	@Override
	public Scoreboard getMainScoreboard() {
		return scoreboard;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayerExact(name);
		// A name with no online player gives a bare OfflinePlayer that knows only its name, unlike
		// Spigot's, which also has a UUID.
		return player != null ? player : () -> name;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs a command line without its slash; false when no such command exists. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.trim().split(" +");
		PluginCommand command = getPluginCommand(parts[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		return true;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, and priority and ignoreCancelled are not read, so
		// handlers run in registration order even for cancelled events; Spigot honours both and
		// also finds non-public handlers.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new SimpleEntry<>(listener, method));
	}

	/** Calls every handler whose parameter type takes the event; a handler's exception is logged. */
	@Override
	public void callEvent(Event event) {
		for (SimpleEntry<Listener, Method> handler : new ArrayList<>(handlers)) {
			if (!handler.getValue().getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.getValue().invoke(handler.getKey(), event);
			} catch (ReflectiveOperationException e) {
				logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(),
						e instanceof InvocationTargetException ? e.getCause() : e);
			}
		}
	}

	/** The start: op NAME; NAME /command args (NAME joins first if not online); /command args; stop. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.loadPlugin(args.length > 0 ? new File(args[0]) : null);
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine())
					lines.add(line.trim());
			} catch (Exception e) {
				server.logger.log(Level.WARNING, "Console closed", e);
			}
		}, "Console");
		reader.setDaemon(true);
		reader.start();
		System.out.println("Type: op NAME | NAME /command args | /command args | stop");
		while (true) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				int slash = line.indexOf(" /");
				if (line.equals("stop"))
					return;
				if (line.startsWith("op ")) {
					server.ops.add(line.substring(3).trim().toLowerCase());
					System.out.println("Made " + line.substring(3).trim() + " a server operator");
				} else if (line.startsWith("/")) {
					server.dispatchCommand(server.console, line.substring(1));
				} else if (slash > 0) {
					String name = line.substring(0, slash);
					Player player = server.getPlayerExact(name);
					server.dispatchCommand(player != null ? player : server.join(name), line.substring(slash + 2));
				} else if (!line.isEmpty()) {
					System.out.println("Unknown line: " + line);
				}
			}
			server.tick();
			Thread.sleep(50);
		}
	}
}
