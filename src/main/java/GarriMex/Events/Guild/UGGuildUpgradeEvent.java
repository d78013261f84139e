/*
 * Fired by Guild.upgrade only after the fund and level are written.
 */
package GarriMex.Events.Guild;

import GarriMex.Handler.Guild;

/**
 * 公会升级成功的Event
 */
public class UGGuildUpgradeEvent extends UGGuildEvent {
	public UGGuildUpgradeEvent(Guild guild) {
		super(guild);
	}
}
