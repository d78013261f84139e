/*
 * Carries only the inherited member and a cancel flag; the event itself stores no destination.
 */
package GarriMex.Events.Member;

import GarriMex.Handler.Member;

import org.bukkit.event.Cancellable;

/**
 * 公会成员传送到公会基地之前的Event<br>
 * 您可以通过建立此Event取消传送
 */
public class UGMemberSpawnEvent extends UGMemberEvent implements Cancellable {
	public UGMemberSpawnEvent(Member member) {
		super(member);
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
