/*
 * Cancellable event raised before any guild exists, so it carries only plain values: the owner
 * name, the guild name and the creation price. Listeners may cancel it through setCancelled or
 * replace the price through setPrice. Neither setter checks its input.
 */
package GarriMex.Events.Guild;

import GarriMex.Events.UGEvent;

import org.bukkit.event.Cancellable;

/**
 * 尝试建立行会之前的Event<br>
 * 无返回Guild, 无法获取到Guild目录文件<br>
 * 您可以通过建立此Event取消玩家创建公会
 */
public class UGGuildPreCreateEvent extends UGEvent implements Cancellable {
	private String ownerName;
	private String guildName;
	private double price;

	public UGGuildPreCreateEvent(String owner, String guild, double price) {
		this.ownerName = owner;
		this.guildName = guild;
		this.price = price;
	}

	/**
	 * 创建者名称
	 * 
	 * @return ownerName
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * 公会名称
	 * 
	 * @return guildName
	 */
	public String getGuildName() {
		return guildName;
	}

	/**
	 * 费用
	 * 
	 * @return guild建立所花费的金额
	 */
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Starts false, so the event goes ahead unless a listener cancels it.
	 */
	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
