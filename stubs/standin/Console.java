package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import mclib.Handler.EcoUtil;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;

/**
 * The stand-in server's console: starts a {@link Server} in a folder, loads
 * the plug-in, then reads lines in which a person plays the server and its
 * players (see README). Every line advances the clock by one tick.
 */
public class Console {
	private final Server server;

	public Console(File folder) throws Exception {
		server = new Server(folder);
		server.createWorld("world");
		server.loadPlugin();
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File(args.length > 0 ? args[0] : "server"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;)
			console.line(line);
	}

	/** handles one line, then advances the clock by one tick */
	public void line(String line) {
		try {
			handle(line.trim().split("\\s+", 3));
		} catch (Exception ex) {
			Server.print("console", "error: " + ex);
		}
		// One tick passes per input line, however much time goes by; a Bukkit server runs twenty
		// ticks a second on its own.
		server.getScheduler().tick();
	}

	private void handle(String[] w) {
		if (w.length < 2)
			return;
		String name = w[0], rest = w.length > 2 ? w[2] : "";
		if (w[1].startsWith("/")) {
			String command = (w[1] + " " + rest).substring(1);
			server.dispatchCommand(name.equals("console") ? server.getConsoleSender() : online(name), command);
			return;
		}
		String[] args = rest.split("\\s+");
		switch (w[1]) {
		case "joins" -> server.join(name);
		case "quits" -> server.quit(name);
		case "gets" -> EcoUtil.giveMoney(name, Double.parseDouble(args[0]));
		case "balance" -> Server.print("console", name + " balance " + EcoUtil.getBalance(name));
		case "says" -> chat(online(name), rest);
		case "hits", "shoots" -> hit(online(name), w[1].equals("hits"), online(args[0]), Double.parseDouble(args[1]));
		case "gains" -> gain(online(name), Integer.parseInt(args[0]));
		case "moves" -> online(name).teleport(new Location(server.createWorld(args[0]), Double.parseDouble(args[1]),
				Double.parseDouble(args[2]), Double.parseDouble(args[3])));
		default -> Server.print("console", "unknown line: " + String.join(" ", w));
		}
	}

	private Player online(String name) {
		Player player = server.getPlayerExact(name);
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, player, message,
				new HashSet<>(server.getOnlinePlayers()));
		server.getPluginManager().callEvent(event);
		// Recipients get the sender's plain name in the format here, whereas Bukkit fills the
		// format with the player's display name.
		if (!event.isCancelled())
			for (Player recipient : event.getRecipients())
				recipient.sendMessage(String.format(event.getFormat(), player.getName(), event.getMessage()));
	}

	private void hit(Player attacker, boolean melee, Player target, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(melee ? attacker : new Projectile(attacker),
				target, melee ? DamageCause.ENTITY_ATTACK : DamageCause.PROJECTILE, damage);
		server.getPluginManager().callEvent(event);
		Server.print("console", event.isCancelled() ? "hit cancelled" : "damage " + event.getDamage());
		Server.print("console", target.getName() + ": fire ticks " + target.getFireTicks() + ", effects "
				+ target.getActivePotionEffects());
	}

	private void gain(Player player, int amount) {
		PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, amount);
		server.getPluginManager().callEvent(event);
		player.giveExp(event.getAmount());
		StringBuilder exp = new StringBuilder("experience:");
		for (Player p : server.getOnlinePlayers())
			exp.append(' ').append(p.getName()).append('=').append(p.getTotalExperience());
		Server.print("console", exp.toString());
	}
}
