/*
 * Keys for per-player stored values, looked up by constant name.
 */
package GarriMex.Handler;

public enum MemberAttribute {
	贡献度, 称号,
	攻击上升, 防御上升, 百分比攻击上升, 百分比防御上升,
	攻击附加燃烧, 攻击附加闪电, 攻击附加凋零;
}
