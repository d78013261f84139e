/*
 * Holds one player's saved record, keyed by the lowercased name in DataLoader's players store,
 * with every value under the data. prefix and each write saved at once. Typed writes through
 * MemberAttribute first fire a plugin event and store whatever value the event hands back. Guild
 * and team are looked up through UGAPI; donate and learn tie the economy, the guild fund and the
 * stored 贡献度 together.
 */
package GarriMex.Handler;

import GarriMex.Events.Member.UGMemberContributionEvent;
import GarriMex.Events.Member.UGMemberLearnEvent;
import GarriMex.Events.Member.UGMemberSpawnEvent;
import GarriMex.Events.Member.UGMemberTitleEvent;

import mclib.Handler.BaseUtil;
import mclib.Handler.EcoUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Member {
	private final DataLoader data;
	private final String playerName; // 编号id为玩家小写名

	public Member(String playerName) {
		this.playerName = playerName.toLowerCase();
		this.data = new DataLoader("players", this.getPlayerName());
	}

	public final Player getPlayer() {
		return Bukkit.getPlayerExact(this.getPlayerName());
	}

	public final String getPlayerName() {
		return this.playerName;
	}

	protected Object getValue(String attrName) {
		return data.get("data." + attrName, null);
	}

	protected Object getValue(String attrName, Object def) {
		return this.data.get("data." + attrName, def);
	}

	public Object getValue(MemberAttribute attr) {
		return this.getValue(attr.name());
	}

	public Object getValue(MemberAttribute attr, Object def) {
		return this.getValue(attr.name(), def);
	}

	public Object getValue(Conf.技能 ability) {
		// A skill maps to the MemberAttribute constant of the same name, and valueOf throws
		// IllegalArgumentException when there is no such constant.
		return this.getValue(MemberAttribute.valueOf(ability.name()));
	}

	public Object getValue(Conf.技能 ability, Object def) {
		return this.getValue(MemberAttribute.valueOf(ability.name()), def);
	}

	public void setValue(Conf.技能 ability, Object value) {
		this.setValue(MemberAttribute.valueOf(ability.name()), value);
	}

	protected void setValue(String attrName, Object value) {
		// The key data is written as is, replacing the whole data section, instead of becoming
		// data.data.
		this.data.set(attrName.equals("data") ? attrName : "data." + attrName, value);
		this.data.forceSave();
	}

	public void setValue(MemberAttribute attr, Object value) {
		// The cast in each branch fixes the type a caller must pass: a Long for 贡献度, any object
		// for 称号 (stored as its string), and an Integer level for every other attribute; any other
		// boxed type throws ClassCastException.
		switch (attr) {
		case 贡献度: {
			UGMemberContributionEvent event = new UGMemberContributionEvent(this, (Long) value);
			BaseUtil.callEvent(event);
			// The value returned by listeners replaces the caller's value and is what gets stored.
			value = event.getNewValue();
			break;
		}
		case 称号: {
			UGMemberTitleEvent event = new UGMemberTitleEvent(this,
					(value != null) ? value.toString() : null);
			BaseUtil.callEvent(event);
			value = event.getNewTitle();
			break;
		}
		default:
			// Every other attribute is treated as an ability and looked up in UGAPI by its name.
			UGMemberLearnEvent event = new UGMemberLearnEvent(this, UGAPI.getAbilityByName(attr.name()),
					(Integer) value);
			BaseUtil.callEvent(event);
			value = event.getNewLevel();
		}
		this.setValue(attr.name(), value);
	}

	public boolean spawnToBase() {
		// Returns false without firing the event when the player is offline, has no guild, or the
		// guild has no base; a cancelled event also gives false.
		Player player = getPlayer();
		if (getPlayer() == null || getGuild() == null || getGuild().getBase() == null)
			return false;
		UGMemberSpawnEvent event = new UGMemberSpawnEvent(this);
		BaseUtil.callEvent(event);
		return !event.isCancelled() && player.teleport(getGuild().getBase());
	}

	public boolean toggleChatMode() {
		// A missing flag reads as false, so the first toggle turns guild chat on.
		return this.toggleChatMode(!this.isGuildChat());
	}

	public boolean toggleChatMode(boolean chatMode) {
		this.setValue("guildchat", chatMode);
		return chatMode;
	}

	public boolean isGuildChat() {
		return (Boolean) this.getValue("guildchat", false);
	}

	public boolean toggleFriendFire(String playerName) {
		return this.toggleFriendFire(playerName, !this.isFriendFire());
	}

	public boolean toggleFriendFire(String playerName, boolean isFriendFire) {
		this.setValue("friendfire", isFriendFire);
		return isFriendFire;
	}

	public boolean isFriendFire() {
		return (Boolean) this.getValue("friendfire", false);
	}

	public String getGuildName() {
		// When no guild is stored, toString on the null value throws and the catch turns that into
		// null.
		try {
			return this.getValue("guild").toString();
		} catch (Exception e) {
			return null;
		}
	}

	public Guild getGuild() {
		return UGAPI.getGuild(this.getGuildName());
	}

	/**
	 * Expects a guild, since the result of getGuild is dereferenced directly; the names are
	 * compared ignoring case.
	 */
	public boolean isOwner() {
		return this.getGuild().getOwnerName().equalsIgnoreCase(this.getPlayerName());
	}

	public boolean inSameGuild(String anotherName) {
		return this.getGuild() != null && this.getGuild().getMembers().contains(anotherName.toLowerCase());
	}

	public boolean inSameTeam(String anotherName) {
		Team team = this.getTeam();
		return team != null && team.getTeamMembers().contains(anotherName.toLowerCase());
	}

	public Team getTeam() {
		return UGAPI.getTeam(this.getPlayerName());
	}

	public boolean isTeamLeader() {
		Team team = this.getTeam();
		return team != null && team.getLeaderName().equalsIgnoreCase(this.getPlayerName());
	}

	public long donate(double money) {
		// Points are money divided by 每点贡献度价格 (default 1.0), truncated toward zero: 25.0 at a
		// price of 10.0 gives 2, and the whole 25.0 still goes to the fund.
		long contribution = (long) (money / ((Number) Conf.每点贡献度价格.getValue(1.0D)).doubleValue());
		// The checks short-circuit in order: positive amount, enough balance, fund raised, payment
		// taken; the first false step stops the rest and 0 is returned.
		if (money > 0.0D && EcoUtil.hasMoney(this.getPlayerName(), money)
				&& this.getGuild().setFund(this.getGuild().getFund() + money)
				&& EcoUtil.payMoney(this.getPlayer(), money)) {
			this.setValue(MemberAttribute.贡献度,
					contribution + ((Number) this.getValue(MemberAttribute.贡献度, 0)).longValue());
			return contribution;
		} else {
			return 0L;
		}
	}

	public int learn(Conf.技能 ability) {
		// Learning stops at the skill's 等级上限 (default 0, so a skill without one can't be learned)
		// and at the guild's level.
		int myLevel = (Integer) this.getValue(ability, 0);
		if (myLevel >= (Integer) ability.getValue(Conf.技能.AbilityKey.等级上限, 0)
				|| myLevel >= this.getGuild().getLevel())
			return 0;
		// Example: 100 contribution, cost 30, level 2, cap 5, guild level 3 leaves 70 and returns
		// 3; a negative remainder returns 0 and charges nothing.
		long mygxd = ((Number) this.getValue(MemberAttribute.贡献度, 0)).longValue()
				- ((Number) ability.getValue(Conf.技能.AbilityKey.所需贡献度, 0)).longValue();
		if (mygxd < 0L)
			return 0;
		this.setValue(MemberAttribute.贡献度, mygxd);
		this.setValue(ability, ++myLevel);
		return myLevel;
	}

	public void displayInfo(CommandSender sender) {
		UGAPI.info(sender, "&d====&b" + this.getPlayerName() + "玩家信息&d====");
		UGAPI.info(sender, "所属公会: &6" + ((this.getGuildName() != null) ? this.getGuildName() : "无"));
		UGAPI.info(sender, "贡献度: &6" + this.getValue(MemberAttribute.贡献度, 0));
		UGAPI.info(sender, "称号: &6" + this.getValue(MemberAttribute.称号, "无"));
		for (Conf.技能 ability : Conf.技能.values()) {
			AbilityValue values = new AbilityValue(ability, this);
			// Duration is in ticks, shown at 20 per second (100 shows 5秒); zero or less shows 永久.
			UGAPI.info(sender, values.getAbility().name() + ": &3等级&f: &6" + values.getLevel() + "&f, &3数值&f: &6"
					+ values.getValue() + "&f, &3持续&f: &6" + ((values.getDuration() > 0)
							? (values.getDuration() / 20 + "秒") : "永久"));
		}
	}

	protected void deleteFile() {
		try {
			// Failures are ignored, and the loaded data object is left as it was.
			this.data.getFile().delete();
		} catch (Exception ex) {
		}
	}
}
