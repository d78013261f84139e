/*
 * Cancellable event raised before a guild's funds are set, holding the guild and the proposed new
 * amount.
 */
package GarriMex.Events.Guild;

import GarriMex.Handler.Guild;

import org.bukkit.event.Cancellable;

/**
 * 设置公会资金之前的Event<br>
 * 您可以通过建立此Event取消资金变更
 */
public class UGGuildSetfundEvent extends UGGuildEvent implements Cancellable {
	/**
	 * Stored unchecked; any double, including a negative value or NaN, reaches listeners as given.
	 */
	private final double newFund;

	public UGGuildSetfundEvent(Guild guild, double newFund) {
		super(guild);
		this.newFund = newFund;
	}

	/**
	 * 新的公会资金
	 * 
	 * @return newFund
	 */
	public double getNewFund() {
		return newFund;
	}

	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
