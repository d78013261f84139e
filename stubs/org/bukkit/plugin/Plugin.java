package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

/**
 * Stand-in for Bukkit's Plugin.
 */
public interface Plugin {
	String getName();

	File getDataFolder();

	Server getServer();
}
