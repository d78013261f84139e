package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's MetadataValue: a value attached to an entity by a
 * plug-in.
 */
public interface MetadataValue {
	double asDouble();

	Plugin getOwningPlugin();
}
