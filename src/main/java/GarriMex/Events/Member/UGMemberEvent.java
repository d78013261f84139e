/*
 * Base event holding one Member fixed at construction; member events such as the contribution and
 * learn events extend it.
 */
package GarriMex.Events.Member;

import GarriMex.Events.UGEvent;
import GarriMex.Handler.Member;

/**
 * 
 * @see {@link GarriMex.Handler.UGAPI#getMember(String)}
 * @see {@link Member}
 */
public class UGMemberEvent extends UGEvent {
	private final Member member;

	public UGMemberEvent(Member member) {
		this.member = member;
	}

	public Member getMember() {
		return member;
	}
}
