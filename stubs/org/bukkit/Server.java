package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, the host program: it loads the plug-in whose
 * plugin.yml is on the class path, keeps its worlds (folders with a level.dat
 * in its folder, found again at the next start), online players,
 * commands and permission defaults, and prints what players and the console
 * receive.
 */
public class Server {
	private final File folder;
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	/** @param folder the server's folder; plug-ins keep their data in plugins/&lt;name&gt; there */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		File[] saved = folder.listFiles(f -> new File(f, "level.dat").isFile());
		for (File world : saved != null ? saved : new File[0])
			worlds.put(world.getName(), new World(world.getName()));
	}

	/** Reads plugin.yml, creates the main class, registers its commands and permissions, enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> yml;
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((label, c) -> commands
				.put(label.toLowerCase(), new PluginCommand(label, (String) c.get("usage"))));
		((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
				.forEach((node, p) -> permissionDefaults.put(node, String.valueOf(p.get("default"))));
		plugin.onEnable();
		return plugin;
	}

	/** plugin.yml's default for a permission node: true, op or false; null when it is not declared */
	public String getPermissionDefault(String node) {
		return permissionDefaults.get(node);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** the world of that name, made when it does not exist yet; its folder keeps it for the next start */
	public World createWorld(String name) {
		return worlds.computeIfAbsent(name, n -> {
			File level = new File(folder, n + "/level.dat");
			try {
				level.getParentFile().mkdirs();
				level.createNewFile();
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
			return new World(n);
		});
	}

	/** puts a player online in world "world" at 0 64 0 */
	public Player join(String name) {
		return players.computeIfAbsent(name.toLowerCase(), n -> new Player(name, new Location(createWorld("world"), 0, 64, 0)));
	}

	public void quit(String name) {
		players.remove(name.toLowerCase());
	}

	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public int broadcastMessage(String message) {
		print("all", message);
		return players.size();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** prints a line for someone, colour codes removed */
	public static void print(String whom, String text) {
		System.out.println("[" + whom + "] " + text.replaceAll("§.", ""));
	}
}
