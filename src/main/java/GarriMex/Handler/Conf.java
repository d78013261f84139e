/*
 * Configuration keys as enums. Top-level constants use their own name as the key. The nested 聊天
 * and 组队 enums prefix that name with their simple class name and a dot, and 技能 also appends an
 * AbilityKey name. Every lookup ends in the static getValue methods, which read UGAPI.conf.
 */
package GarriMex.Handler;

public enum Conf {
	/*
	 * 公会建立费用
	 */
	公会建立费用,
	/*
	 * 公会最大等级
	 */
	公会等级上限,
	/*
	 * 每次升级公会价格
	 */
	每次升级公会价格,
	/*
	 * 每点贡献度价格
	 */
	每点贡献度价格,
	/*
	 * 公会名称长度
	 */
	公会名称长度,
	/*
	 * 会长提取公会资金时的兑换比例
	 */
	会长提取兑换比例;

	public String getKey() {
		return name();
	}

	public Object getValue() {
		return getValue(getKey());
	}

	public Object getValue(Object def) {
		return getValue(getKey(), def);
	}

	public static Object getValue(String key) {
		return UGAPI.conf.get(key);
	}

	/**
	 * When def is null the lookup is skipped and null is returned, so callers that want the raw
	 * value must use the one-argument form.
	 */
	public static Object getValue(String key, Object def) {
		return def != null ? UGAPI.conf.get(key, def) : null;
	}
	
	public static enum 聊天 {
		公会内部聊天格式,
		会长称号,
		默认称号;

		public String getKey() {
			return getClass().getSimpleName() + "." + name();
		}

		public Object getValue() {
			return Conf.getValue(getKey());
		}

		public Object getValue(Object def) {
			return Conf.getValue(getKey(), def);
		}
	}
	
	public static enum 组队 {
		人数上限,
		经验共享半径,
		是否跨世界共享经验;

		public String getKey() {
			return getClass().getSimpleName() + "." + name();
		}

		public Object getValue() {
			return Conf.getValue(getKey());
		}

		public Object getValue(Object def) {
			return Conf.getValue(getKey(), def);
		}
	}

	public enum 技能 {
		攻击上升, 防御上升, 百分比攻击上升, 百分比防御上升, 攻击附加燃烧, 攻击附加闪电, 攻击附加凋零;

		public String getKey(AbilityKey key) {
			// For example 攻击上升 with 持续时间 builds the key 技能.攻击上升.持续时间.
			return getClass().getSimpleName() + "." + name() + "."
					+ key.name();
		}

		public Object getValue(AbilityKey key) {
			return Conf.getValue(getKey(key));
		}

		public Object getValue(AbilityKey key, Object def) {
			return Conf.getValue(getKey(key), def);
		}

		public boolean isEnabled() {
			// Passes true as the default and casts the result to Boolean, so a stored value of
			// another type throws ClassCastException.
			return (Boolean) getValue(AbilityKey.是否启用, true);
		}

		public enum AbilityKey {
			基础数值, 每级增加, 等级上限, 所需贡献度, 持续时间, 是否启用;
		}

	}
}
