package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's Entity: a location, fire ticks and metadata kept per
 * owning plug-in.
 */
public abstract class Entity {
	private final EntityType type;
	private Location location;
	private int fireTicks;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

	protected Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always succeeds and just moves the entity, unlike Bukkit, where a teleport can fail and
	 * return false.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	/**
	 * Fire ticks stay as set here; in Bukkit they count down while the entity burns.
	 */
	public void setFireTicks(int ticks) {
		this.fireTicks = ticks;
	}

	/** the other online players inside the box around this entity, in its world */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			Location l = p.getLocation();
			if (p != this && l.getWorld() == getWorld() && Math.abs(l.getX() - location.getX()) <= x
					&& Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z)
				near.add(p);
		}
		return near;
	}

	public void setMetadata(String key, MetadataValue value) {
		removeMetadata(key, value.getOwningPlugin());
		metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	public List<MetadataValue> getMetadata(String key) {
		return metadata.getOrDefault(key, new ArrayList<>());
	}

	public boolean hasMetadata(String key) {
		return !getMetadata(key).isEmpty();
	}

	public void removeMetadata(String key, Plugin owningPlugin) {
		getMetadata(key).removeIf(v -> v.getOwningPlugin() == owningPlugin);
	}
}
