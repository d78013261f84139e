/*
 * Cancellable event raised before a guild's level changes, holding the guild and the proposed
 * level.
 */
package GarriMex.Events.Guild;

import GarriMex.Handler.Guild;

import org.bukkit.event.Cancellable;

/**
 * 设置公会等级之前的Event<br>
 * 您可以通过建立此Event取消等级变更
 */
public class UGGuildSetlevelEvent extends UGGuildEvent implements Cancellable {
	/**
	 * Stored unchecked; a zero or negative level reaches listeners as given.
	 */
	private final int newLevel;

	public UGGuildSetlevelEvent(Guild guild, int newLevel) {
		super(guild);
		this.newLevel = newLevel;
	}

	/**
	 * 新的公会等级
	 * 
	 * @return newLevel
	 */
	public int getNewLevel() {
		return newLevel;
	}

	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
