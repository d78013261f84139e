package org.bukkit.event;

/**
 * Stand-in for Bukkit's HandlerList, which every event class hands out; the
 * stand-in {@link org.bukkit.plugin.PluginManager} keeps the handlers itself.
 */
public class HandlerList {
}
