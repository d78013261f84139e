/*
 * Base event that holds the one static HandlerList Bukkit needs to dispatch events.
 */
package GarriMex.Events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * GarriMex所有Event的基类<br>
 * 持有Bukkit所需的HandlerList
 */
public class UGEvent extends Event {
	/**
	 * Static, so every subclass that declares no getHandlerList of its own shares these
	 * registrations.
	 */
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
