/*
 * Cancellable event for a guild accepting a player's join request, holding the guild and the
 * applicant's name as given.
 */
package GarriMex.Events.Guild;

import GarriMex.Handler.Guild;

import org.bukkit.event.Cancellable;

/**
 * 公会接受玩家入会申请的Event
 */
public class UGGuildJoinEvent extends UGGuildEvent implements Cancellable {
	/**
	 * Stored as passed in; the name is neither checked for null nor looked up here.
	 */
	private final String playerName;

	public UGGuildJoinEvent(Guild guild, String playerName) {
		super(guild);
		this.playerName = playerName;
	}

	/**
	 * 入会玩家名称
	 * 
	 * @return playerName
	 */
	public String getPlayerName() {
		return playerName;
	}

	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
