/*
 * Carries only the team that is about to be disbanded, plus a cancel flag that listeners may set.
 */
package GarriMex.Events.Team;

import GarriMex.Handler.Team;

import org.bukkit.event.Cancellable;

/**
 * 解散队伍之前的Event<br>
 * 您可以通过建立此Event取消队伍解散
 */
public class UGTeamDisbandEvent extends UGTeamEvent implements Cancellable {
	public UGTeamDisbandEvent(Team team) {
		super(team);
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
