package org.bukkit.entity;

/**
 * Stand-in for Bukkit's EntityType: the kinds of entity the stand-in server has.
 */
public enum EntityType {
	PLAYER, ARROW;
}
