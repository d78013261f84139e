package GarriMex.Handler;

/**
 * Snapshot of one ability for one member, taken when constructed.
 */
public class AbilityValue {
	private final Conf.技能 ability;
	private final int level;
	private double value;
	private int dura;

	public AbilityValue(Conf.技能 ability, Member member) {
		this.ability = ability;
		// The stored values are cast to Integer, so a non-integer value throws ClassCastException.
		this.level = (Integer) member.getValue(ability, 0);
		this.value = UGAPI.calculateAbilityValue(ability, member);
		this.dura = (Integer) ability
				.getValue(Conf.技能.AbilityKey.持续时间, 0);
	}

	/**
	 * 能力key
	 * 
	 * @return 技能
	 */
	public Conf.技能 getAbility() {
		return ability;
	}

	/**
	 * 学习能力等级
	 * 
	 * @return level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * 能力效果
	 * 
	 * @return value
	 */
	public double getValue() {
		return value;
	}

	/**
	 * 效果持续时间(tick)
	 * 
	 * @return duration
	 */
	public int getDuration() {
		// Stored in seconds and returned in ticks at 20 per second: 5 s gives 100.
		return dura * 20;
	}

	/**
	 * 设定能力的效果
	 * 
	 * @param value
	 */
	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * 能力持续时间(秒)
	 * 
	 * @param dura
	 *            (秒)
	 */
	public void setDuration(int dura) {
		// Takes seconds, unlike getDuration, which returns ticks.
		this.dura = dura;
	}
}
