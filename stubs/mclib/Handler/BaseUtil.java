package mclib.Handler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;

/**
 * Replacement for mclib's BaseUtil, written from the plug-in's calls: colour
 * codes, messages, permissions, events, tasks and small helpers.
 */
public class BaseUtil {
	public static String colorCode(String s) {
		return s.replaceAll("&([0-9a-fk-or])", "§$1");
	}

	public static String colorCut(String s) {
		return s.replaceAll("§[0-9a-fk-or]", "");
	}

	/** the message behind a prefix naming the plug-in */
	public static String formatMsg(Plugin plugin, String msg) {
		return "§6[" + plugin.getName() + "]§a " + msg;
	}

	/** sends the message to the sender; a null sender, an offline player, is skipped */
	public static void info(Plugin plugin, CommandSender sender, String msg) {
		if (sender != null)
			sender.sendMessage(formatMsg(plugin, msg));
	}

	/** checks the permission &lt;plug-in name&gt;.&lt;sub&gt; and tells the sender when it is missing */
	public static boolean hasPerm(Plugin plugin, CommandSender sender, String sub) {
		String node = plugin.getName().toLowerCase() + "." + sub.toLowerCase();
		if (sender.hasPermission(node))
			return true;
		info(plugin, sender, "§c你没有权限: " + node);
		return false;
	}

	public static boolean isPlayer(CommandSender sender) {
		return sender instanceof Player;
	}

	public static void callEvent(Event event) {
		Bukkit.getPluginManager().callEvent(event);
	}

	/** calls the event on the server's thread */
	public static void callEventSyncThread(final Event event) {
		runSyncDelayTask(() -> callEvent(event));
	}

	/** runs the task on the server's thread, at the next tick */
	public static void runSyncDelayTask(Runnable task) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(null, task, 0L);
	}

	/** the map's entries by value, highest first */
	public static ArrayList<Map.Entry<?, ? extends Number>> sortMapReverse(Map<?, ? extends Number> map) {
		ArrayList<Map.Entry<?, ? extends Number>> list = new ArrayList<>(map.entrySet());
		list.sort((a, b) -> Double.compare(b.getValue().doubleValue(), a.getValue().doubleValue()));
		return list;
	}

	/** the number in the text, 0 for text that is no number */
	public static double getDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	public static String notUseScientificNotation(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	public static List<Entity> getNearbyEntities(Entity e, double radius) {
		return e.getNearbyEntities(radius, radius, radius);
	}

	public static List<Entity> getEntitysByType(List<Entity> entities, EntityType type) {
		List<Entity> found = new ArrayList<>();
		for (Entity e : entities)
			if (e.getType() == type)
				found.add(e);
		return found;
	}
}
