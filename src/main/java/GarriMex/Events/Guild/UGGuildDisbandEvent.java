/*
 * Carries only the guild that is about to be disbanded, plus a cancel flag that listeners may set.
 */
package GarriMex.Events.Guild;

import GarriMex.Handler.Guild;

import org.bukkit.event.Cancellable;

/**
 * 解散公会之前的Event<br>
 * 您可以通过建立此Event取消公会解散
 */
public class UGGuildDisbandEvent extends UGGuildEvent implements Cancellable {
	public UGGuildDisbandEvent(Guild guild) {
		super(guild);
	}

	/**
	 * False until a listener cancels.
	 */
	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
