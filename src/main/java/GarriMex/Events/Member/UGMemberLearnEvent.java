/*
 * Member event for learning a Conf.技能 ability. The ability is fixed, while the proposed level
 * stays mutable so listeners can raise or lower it. setNewLevel does no range check, so keeping
 * the level between zero and the configured cap is up to the caller.
 */
package GarriMex.Events.Member;

import GarriMex.Handler.Conf;
import GarriMex.Handler.Member;

/**
 * 当公会成员学习技能的Event<br>
 * 您可以通过增加或减少学习等级来增减新的技能<br>
 */
public class UGMemberLearnEvent extends UGMemberEvent {
	private final Conf.技能 ability;
	private int newLevel;

	public UGMemberLearnEvent(Member member, Conf.技能 ability, int newLevel) {
		super(member);
		this.ability = ability;
		this.newLevel = newLevel;
	}

	/**
	 * 获得学习的技能
	 * 
	 * @return ability
	 */
	public Conf.技能 getAbility() {
		return ability;
	}

	/**
	 * 获得增加或减少后的等级
	 * @return newLevel
	 */
	public int getNewLevel() {
		return newLevel;
	}

	/**
	 * 设置新的等级<br>
	 * 注意新的等级不要超过Int#MAX_VALUE或低于0<br>
	 * 且不应该超过规定等级上限
	 * @param newLevel
	 */
	public void setNewLevel(int newLevel) {
		this.newLevel = newLevel;
	}

}
