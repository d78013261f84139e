package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's FixedMetadataValue: a value that does not change.
 */
public class FixedMetadataValue implements MetadataValue {
	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	public double asDouble() {
		return ((Number) value).doubleValue();
	}

	public Plugin getOwningPlugin() {
		return owningPlugin;
	}
}
