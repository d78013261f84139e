/*
 * Event raised before a guild's leadership passes to another player, holding the guild and the new
 * owner's name; listeners may cancel it.
 */
package GarriMex.Events.Guild;

import GarriMex.Handler.Guild;

import org.bukkit.event.Cancellable;

/**
 * 移交公会会长之前的Event<br>
 * 您可以通过建立此Event取消会长移交
 */
public class UGGuildDeliverEvent extends UGGuildEvent implements Cancellable {
	private final String newOwner;

	public UGGuildDeliverEvent(Guild guild, String newOwner) {
		super(guild);
		this.newOwner = newOwner;
	}

	/**
	 * 新会长名称
	 * 
	 * @return newOwner
	 */
	public String getNewOwner() {
		return newOwner;
	}

	/**
	 * Starts false and stays so unless a listener calls setCancelled(true).
	 */
	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
