package org.bukkit.command;

import org.bukkit.Server;

/**
 * Stand-in for the server console as a command sender: it has every
 * permission.
 */
public class ConsoleCommandSender implements CommandSender {
	public String getName() {
		return "CONSOLE";
	}

	public void sendMessage(String message) {
		Server.print("console", message);
	}

	/**
	 * True even for nodes defaulting to false, which Bukkit's console lacks.
	 */
	public boolean hasPermission(String name) {
		return true;
	}
}
