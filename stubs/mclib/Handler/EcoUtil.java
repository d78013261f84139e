package mclib.Handler;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Replacement for mclib's EcoUtil: on a real server an economy plug-in holds
 * the money; here the balances are kept in memory, by lower-cased player name.
 */
public class EcoUtil {
	private static final Map<String, Double> balances = new HashMap<>();

	public static double getBalance(String player) {
		return balances.getOrDefault(player.toLowerCase(), 0D);
	}

	public static boolean hasMoney(String player, double money) {
		return getBalance(player) >= money;
	}

	/** takes the money; false, taking nothing, when the balance is short */
	public static boolean payMoney(String player, double money) {
		if (!hasMoney(player, money))
			return false;
		balances.put(player.toLowerCase(), getBalance(player) - money);
		return true;
	}

	public static boolean payMoney(Player player, double money) {
		return payMoney(player.getName(), money);
	}

	public static void giveMoney(String player, double money) {
		balances.put(player.toLowerCase(), getBalance(player) + money);
	}
}
