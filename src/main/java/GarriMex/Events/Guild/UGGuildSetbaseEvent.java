/*
 * Cancellable event raised before a guild's base moves, holding the guild and the proposed new
 * Location.
 */
package GarriMex.Events.Guild;

import GarriMex.Handler.Guild;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;

/**
 * 设置公会基地之前的Event<br>
 * 您可以通过建立此Event取消基地变更
 */
public class UGGuildSetbaseEvent extends UGGuildEvent implements Cancellable {
	/**
	 * Held by reference, not copied, so later changes to the passed Location show through
	 * getNewBase.
	 */
	private final Location newBase;

	public UGGuildSetbaseEvent(Guild guild, Location newBase) {
		super(guild);
		this.newBase = newBase;
	}

	/**
	 * 新的公会基地
	 * 
	 * @return newBase
	 */
	public Location getNewBase() {
		return newBase;
	}

	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
