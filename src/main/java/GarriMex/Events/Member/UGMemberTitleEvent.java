/*
 * Carries a member and the proposed title; it is not Cancellable, so listeners can only read it.
 */
package GarriMex.Events.Member;

import GarriMex.Handler.Member;

/**
 * 设置公会成员称号之前的Event
 */
public class UGMemberTitleEvent extends UGMemberEvent {
	private final String newTitle;

	public UGMemberTitleEvent(Member member, String newTitle) {
		super(member);
		this.newTitle = newTitle;
	}

	/**
	 * 获得新的称号
	 * 
	 * @return newTitle
	 */
	public String getNewTitle() {
		return newTitle;
	}
}
