package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: a name and total experience; what it is sent
 * is printed for it. No player is an op here.
 */
public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private int totalExperience;

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Server.print(name, message);
	}

	/** plugin.yml's default for that node: true for everyone; op, false or none for no player */
	public boolean hasPermission(String node) {
		return "true".equals(Bukkit.getServer().getPermissionDefault(node));
	}

	/**
	 * Bukkit also raises level; this stub changes only the total.
	 */
	public void giveExp(int amount) {
		totalExperience += amount;
	}

	public int getTotalExperience() {
		return totalExperience;
	}
}
