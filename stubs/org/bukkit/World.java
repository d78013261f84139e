package org.bukkit;

/**
 * Stand-in for a Bukkit world: a name, and lightning that says where it
 * struck.
 */
public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void strikeLightning(Location loc) {
		Server.print(name, "lightning strikes " + loc.getX() + " " + loc.getY() + " " + loc.getZ());
	}
}
