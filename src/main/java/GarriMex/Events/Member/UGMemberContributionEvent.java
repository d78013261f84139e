/*
 * Member event carrying the contribution value about to be applied. Listeners can replace it
 * through setNewValue, which stores any long with no range check.
 */
package GarriMex.Events.Member;

import GarriMex.Handler.Member;

/**
 * 增加或减少公会某位成员贡献度之前的Event<br>
 * 您可以通过建立此Event对贡献度变更之前的值和等级进行改变<br>
 */
public class UGMemberContributionEvent extends UGMemberEvent {
	private long newValue;

	public UGMemberContributionEvent(Member member, long newValue) {
		super(member);
		this.newValue = newValue;
	}

	/**
	 * 获得新的贡献度值
	 * @return newValue
	 */
	public long getNewValue() {
		return newValue;
	}
	
	/**
	 * 设置新的贡献度值<br>
	 * 注意不要低于0或超过Long#MAX_VALUE
	 * @param newValue
	 */
	public void setNewValue(long newValue) {
		this.newValue = newValue;
	}
}
