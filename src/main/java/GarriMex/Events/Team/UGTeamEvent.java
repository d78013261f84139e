/*
 * Base event holding one Team fixed at construction, for team-related events.
 */
package GarriMex.Events.Team;

import GarriMex.Events.UGEvent;
import GarriMex.Handler.Team;

/**
 * @see {@link GarriMex.Handler.UGAPI#getTeam(String)}
 * @see {@link Team}
 */
public class UGTeamEvent extends UGEvent {
	private final Team team;

	public UGTeamEvent(Team team) {
		this.team = team;
	}

	public Team getTeam() {
		return team;
	}
}
