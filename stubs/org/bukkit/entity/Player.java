package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: a name, an op flag and total experience; what
 * it is sent is printed for it.
 */
public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private boolean op;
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

	/** true for an op, else plugin.yml's default for that node */
	public boolean hasPermission(String node) {
		return op || "true".equals(Bukkit.getServer().getPermissionDefault(node));
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void giveExp(int amount) {
		totalExperience += amount;
	}

	public int getTotalExperience() {
		return totalExperience;
	}
}
