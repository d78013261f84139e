/*
 * Event fired by Guild.upgrade after the fund is debited and the level is raised.
 */
package GarriMex.Events.Guild;

import GarriMex.Handler.Guild;

/**
 * 公会建立成功后的Event
 */
public class UGGuildCreatedEvent extends UGGuildEvent {
	
	public UGGuildCreatedEvent(Guild guild) {
		super(guild);
	}
}
