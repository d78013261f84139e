/*
 * Base event holding one Guild fixed at construction; guild events such as the created and upgrade
 * events pass their guild through super.
 */
package GarriMex.Events.Guild;

import GarriMex.Events.UGEvent;
import GarriMex.Handler.Guild;

/**
 * @see {@link Guild}
 */
public class UGGuildEvent extends UGEvent {
	private final Guild guild;

	public UGGuildEvent(Guild guild) {
		this.guild = guild;
	}

	public Guild getGuild() {
		return guild;
	}
}
