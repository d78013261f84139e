package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitScheduler: tasks run on the server's thread
 * once their delay in ticks has passed; {@link #tick()} advances the clock.
 */
public class BukkitScheduler {
	private record Task(long due, Runnable task) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long now;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(now + delay, task));
		return ++lastId;
	}

	/** advances the clock by one tick and runs the tasks that are due */
	public void tick() {
		now++;
		List<Task> due = new ArrayList<>();
		tasks.removeIf(t -> t.due() <= now && due.add(t));
		due.forEach(t -> t.task().run());
	}
}
