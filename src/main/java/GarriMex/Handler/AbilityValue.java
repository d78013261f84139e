package GarriMex.Handler;

public class AbilityValue {
	private final Conf.u6280u80fd ability;
	private final int level;
	private double value;
	private int dura;

	public AbilityValue(Conf.u6280u80fd ability, Member member) {
		this.ability = ability;
		this.level = (Integer) member.getValue(ability, 0);
		this.value = UGAPI.calculateAbilityValue(ability, member);
		this.dura = (Integer) ability
				.getValue(Conf.u6280u80fd.AbilityKey.持续时间, 0);
	}

	/**
	 * 能力key
	 * 
	 * @return u6280u80fd
	 */
	public Conf.u6280u80fd getAbility() {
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
		this.dura = dura;
	}
}
