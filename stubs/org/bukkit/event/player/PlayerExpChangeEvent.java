package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for Bukkit's PlayerExpChangeEvent: a player is about to get
 * experience; the amount may be changed.
 */
public class PlayerExpChangeEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private int amount;

	public PlayerExpChangeEvent(Player player, int expAmount) {
		this.player = player;
		this.amount = expAmount;
	}

	public Player getPlayer() {
		return player;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public HandlerList getHandlers() {
		return handlers;
	}
}
