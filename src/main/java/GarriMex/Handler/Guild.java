/*
 * One guild whose state lives in a DataLoader file under guilds, keyed by the lowercased name:
 * owner, level, fund, base, member list and pending requests, all under data.*. Setters that have
 * an event fire it through BaseUtil.callEvent, write the event's possibly changed value only if it
 * is not cancelled, and then call forceSave. Getters query data on every call; no state is cached
 * in fields. Member records are also held in UGAPI.members, so addMembers, removeMembers and
 * disband update both the list here and that map.
 */
package GarriMex.Handler;

import GarriMex.Events.Guild.UGGuildDeliverEvent;
import GarriMex.Events.Guild.UGGuildDisbandEvent;
import GarriMex.Events.Guild.UGGuildJoinEvent;
import GarriMex.Events.Guild.UGGuildSetbaseEvent;
import GarriMex.Events.Guild.UGGuildSetfundEvent;
import GarriMex.Events.Guild.UGGuildSetlevelEvent;
import GarriMex.Events.Guild.UGGuildUpgradeEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import mclib.Handler.BaseUtil;
import mclib.Handler.EcoUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * 公会<br>
 * 非同步方法
 */
public class Guild implements Comparable<Guild> {
	private final DataLoader data;
	private final String guildName;

	protected Guild(String guildName) {
		this(guildName, null);
	}

	/**
	 * The name is lowercased before the file is opened, so names differing only in case share one
	 * file.
	 */
	public Guild(String guildName, String owner) {
		this.guildName = guildName.toLowerCase();
		this.data = new DataLoader("guilds", this.guildName);
		// A missing owner marks a new guild: the owner is added as a member and made owner, and
		// setLevel(getLevel()) writes the clamped starting level, at least 1, into the file. An
		// existing file is left unchanged.
		if (getOwnerName() == null) {
			addMembers(owner);
			setOwnerName(owner);
			setLevel(getLevel());
		}
	}

	/**
	 * 获得公会名称
	 * 
	 * @return 公会名称key
	 */
	public String getGuildName() {
		return guildName;
	}

	/**
	 * 获得公会基地Location
	 * 
	 * @return base
	 */
	public Location getBase() {
		try {
			// Any failure reading the stored location is reported as null, the same as having no
			// base.
			return data.getLocation("data.base", Bukkit.getServer());
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 设置公会基地<br>
	 * {@link UGGuildSetbaseEvent}
	 * 
	 * @param l
	 *            新基地位置
	 */
	public boolean setBase(Location l) {
		UGGuildSetbaseEvent event = new UGGuildSetbaseEvent(this, l);
		BaseUtil.callEvent(event);
		if (!event.isCancelled()) {
			// Stores the event's base, which listeners may have replaced, not necessarily l.
			data.setProperty("data.base", event.getNewBase());
			data.forceSave();
			return true;
		}
		return false;
	}

	/**
	 * 将公会升级一级
	 * 
	 * @return 是否剩余金额能够升级
	 */
	public boolean upgrade() {
		// 升级后行会不能超过Conf指定等级
		if (getLevel() < (Integer) Conf.公会等级上限.getValue(1)) {
			// Example: fund 500 and price 200 give newFund 300, which is written before the level
			// rises by one; fund 100 gives -100, so nothing changes. Because setFund runs inside
			// the condition, a cancelled fund event also blocks the upgrade.
			double newFund = this.getFund() - ((Number) Conf.每次升级公会价格.getValue(0.0)).doubleValue();
			// 剩余经费不少于0才能升级
			if (newFund >= 0 && this.setFund(newFund)) {
				this.setLevel(this.getLevel() + 1);
				this.broadcast("&6公会升级成功, 目前等级为 &c" + this.getLevel());
				BaseUtil.callEvent(new UGGuildUpgradeEvent(this));
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得公会资金
	 * 
	 * @return 公会资金
	 */
	public double getFund() {
		// A stored negative fund reads as 0, even though setFund can store one.
		double fund = data.getDouble("data.fund");
		if (fund < 0)
			fund = 0;
		return fund;
	}

	/**
	 * 设置公会资金<br>
	 * <font color=red>注意:</font> 我不建议公会金额低于0<br>
	 * 但事实上这是允许的 {@link UGGuildSetfundEvent}
	 * 
	 * @param f
	 */
	public boolean setFund(double f) {
		UGGuildSetfundEvent event = new UGGuildSetfundEvent(this, f);
		BaseUtil.callEvent(event);
		if (!event.isCancelled()) {
			// Stores the event's amount, which listeners may have changed.
			data.set("data.fund", event.getNewFund());
			data.forceSave();
			return true;
		}
		return false;
	}

	/**
	 * 获得该公会等级<br>
	 * 安全API - 不会低于1
	 * 
	 * @return 公会当前等级
	 */
	public int getLevel() {
		// A missing level reads as the default 1, and lower stored values are raised to 1.
		int level = data.getInt("data.level", 1);
		if (level < 1)
			level = 1;
		return level;
	}

	/**
	 * 设置公会等级 {@link UGGuildSetlevelEvent}
	 * 
	 * @param l
	 */
	public boolean setLevel(int l) {
		UGGuildSetlevelEvent event = new UGGuildSetlevelEvent(this, l);
		BaseUtil.callEvent(event);
		if (!event.isCancelled()) {
			data.set("data.level", event.getNewLevel());
			data.forceSave();
			return true;
		}
		return false;
	}

	/**
	 * 获得公会会长名称
	 * 
	 * @return 公会会长名称
	 */
	public String getOwnerName() {
		return data.getString("data.owner");
	}

	/**
	 * 设置公会会长 {@link UGGuildDeliverEvent}
	 * 
	 * @param member
	 *            不为空则公会成员中必须有
	 * @return 是否能够成功遗交 回传false则交接不成功
	 */
	public boolean setOwnerName(String member) {
		String oldOwner = getOwnerName();
		// Lowercased to match the stored member list. Membership is checked only once an owner
		// exists, which lets the constructor assign the first owner.
		member = member.toLowerCase();
		if (oldOwner != null && !getMembers().contains(member))
			return false;

		UGGuildDeliverEvent event = new UGGuildDeliverEvent(this, member);
		BaseUtil.callEvent(event);
		if (!event.isCancelled()) {
			data.set("data.owner", event.getNewOwner());
			data.forceSave();
			return true;
		}
		return false;
	}

	/**
	 * 将公会资金按兑换比例给予会长
	 * 
	 * @param withdraw
	 *            给予数额
	 * @return 是否资金充足可提取给会长
	 */
	public boolean withdraw(double withdraw) {
		// Example: withdrawing 100 from a fund of 250 at ratio 0.3 leaves 150 and pays the owner
		// 30, so the guild loses the full amount while the owner gets only the ratio share.
		// Non-positive amounts, overdrafts and a cancelled fund event return false.
		if (withdraw > 0) {
			double newFund = this.getFund() - withdraw;
			if (newFund >= 0 && this.setFund(newFund)) {
				EcoUtil.giveMoney(this.getOwnerName(), withdraw
						* ((Number) Conf.会长提取兑换比例.getValue(0.3D)).doubleValue());
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得公会成员<br>
	 * 安全API - 不存在则返回null
	 * 
	 * @param player
	 * @return Member
	 */
	public Member getMember(String player) {
		// Checks membership by the lowercased name, then returns the shared record from UGAPI.
		if (getMembers().contains(player.toLowerCase()))
			return UGAPI.getMember(player);
		return null;
	}

	/**
	 * 获得所有公会成员
	 * 
	 * @return 存在玩家key
	 */
	public Set<String> getMembers() {
		// Returns a fresh copy, so any change must be written back through setMembers.
		return new HashSet<String>(data.getStringList("data.members"));
	}

	/**
	 * 批量设置所有公会成员
	 * 
	 * @param members
	 */
	public void setMembers(Set<String> members) {
		// A null set stores null, which disband uses to clear the list.
		data.set("data.members", (members != null) ? new ArrayList<String>(
				members) : null);
		data.forceSave();
	}

	/**
	 * 加入一个玩家到公会名单
	 * 
	 * @param join
	 *            玩家名称
	 * @return 是否操作成功
	 */
	public boolean addMembers(String join) {
		// A player can be added only when UGAPI.getMember returns null for them. The name is
		// stored lowercased, a new Member records this guild's name, and it is cached in
		// UGAPI.members under the lowercased name.
		Member m = UGAPI.getMember(join);
		if (m == null) {
			Set<String> members = getMembers();
			if (members.add(join.toLowerCase())) {
				this.setMembers(members);
				m = new Member(join);
				m.setValue("guild", this.getGuildName());
				UGAPI.members.put(join.toLowerCase(), m);
				return true;
			}
		}
		return false;
	}

	/**
	 * 从公会成员列表删除玩家<br>
	 * 会同时将尝试离开Team队伍
	 * 
	 * @param player
	 * @return true-操作成功
	 */
	public boolean removeMembers(String player) {
		// The owner is refused here; disband clears the owner's record itself.
		Member m = UGAPI.getMember(player);
		// 玩家须属于本公会且不是会长
		if (m != null && m.getGuildName() != null
				&& m.getGuildName().equalsIgnoreCase(getGuildName())
				&& !m.isOwner()) {
			Set<String> members = getMembers();
			player = player.toLowerCase();
			// 首先尝试队长退队
			Team t = m.getTeam();
			if (t != null) {
				if (m.isTeamLeader())
					t.disband();
				else
					t.removeTeamMembers(player);
			}

			// The member's data is cleared, the cache entry dropped and the member's file deleted,
			// so a later addMembers builds a new Member.
			if (members.remove(player)) {
				this.setMembers(members);
				m.setValue("data", null);
				UGAPI.members.remove(player);
				m.deleteFile();
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得当前在线公会成员
	 * 
	 * @return 存在Player
	 */
	public Set<Player> getOnlineMembers() {
		Set<Player> onlines = new HashSet<Player>();
		for (String pname : this.getMembers()) {
			// Offline members give null and are skipped.
			Player p = Bukkit.getPlayerExact(pname);
			if (p != null)
				onlines.add(p);
		}
		return onlines;
	}

	/**
	 * 获得附近或同世界公会在线玩家
	 * 
	 * @param e
	 *            中心实体
	 * @param radius
	 *            半径 小于等于0时只判断是否在同一世界
	 * @param otherWorld
	 *            是否跨世界 (true时返回所有在线成员)
	 * 
	 * @return Players
	 */
	public Set<Player> getNearByMembers(Entity e, double radius,
			boolean otherWorld) {
		// Three cases: otherWorld returns every online member, a radius of 0 or less keeps online
		// members in e's world, and a positive radius keeps online members among the player
		// entities near e.
		Set<Player> nears = new HashSet<Player>();
		Set<Player> onlines = this.getOnlineMembers();
		if (otherWorld)
			return onlines;

		if (radius <= 0) {
			for (Player p : onlines)
				if (p.getWorld().equals(e.getWorld()))
					nears.add(p);
		} else
			for (Entity entity : BaseUtil.getEntitysByType(
					BaseUtil.getNearbyEntities(e, radius), EntityType.PLAYER)) {
				Player p = (Player) entity;
				if (onlines.contains(p))
					nears.add(p);
			}
		return nears;
	}

	/**
	 * 来自玩家给本公会申请加入
	 * 
	 * @param player
	 *            申请入会的玩家
	 * @return true-操作成功
	 */
	public boolean receiveReq(String player) {
		// Only players without a member record can apply; a repeat request returns false because
		// the set add fails.
		if (UGAPI.getMember(player) == null) {
			Set<String> reqs = this.getReqPlayers();
			if (reqs.add(player.toLowerCase())) {
				this.setReqPlayers(reqs);
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得所有受邀或申请等待此公会通过的玩家
	 * 
	 * @return 请求玩家
	 */
	public Set<String> getReqPlayers() {
		return new HashSet<String>(data.getStringList("data.reqs"));
	}

	/**
	 * 批量设定所有申请和受邀等待通过玩家
	 * 
	 * @param reqPlayers
	 */
	public void setReqPlayers(Set<String> reqPlayers) {
		// reqPlayers must not be null, since it is copied into an ArrayList.
		data.set("data.reqs", new ArrayList<String>(reqPlayers));
		data.forceSave();
	}

	/**
	 * 令该公会接受某位玩家的申请请求
	 * 
	 * @param player
	 *            等待玩家请求
	 * @return true-成功
	 */
	public boolean accept(String player) {
		// 是否存在请求
		Set<String> reqs = this.getReqPlayers();
		// The request is removed before the join event fires, so a cancelled join or a failed
		// addMembers still drops it; b is true only when the player was actually added.
		boolean b = false;
		if (reqs.remove(player.toLowerCase())) {
			setReqPlayers(reqs);
			UGGuildJoinEvent event = new UGGuildJoinEvent(this, player);
			BaseUtil.callEvent(event);
			if (!event.isCancelled() && (b = addMembers(player))) {
				UGAPI.info(Bukkit.getPlayerExact(player), "&6"
						+ getGuildName() + "&a同意了你的入会请求");
			}
		}
		return b;

	}

	/**
	 * 拒绝某位玩家对该公会的请求
	 * 
	 * @param player
	 *            请求玩家
	 * @return true操作成功
	 */
	public boolean reject(String player) {
		Set<String> reqs = this.getReqPlayers();
		// A player with no pending request gets false and no message.
		if (reqs.remove(player.toLowerCase())) {
			this.setReqPlayers(reqs);
			UGAPI.info(Bukkit.getPlayerExact(player), "&6" + getGuildName()
					+ "&c拒绝了你的入会请求");
			return true;
		}
		return false;
	}

	/**
	 * 显示等待申请名单
	 * 
	 * @param sender
	 *            发送者
	 */
	public void displayReqPlayers(CommandSender sender) {
		UGAPI.info(
				sender,
				"请求入会: "
						+ new ArrayList<String>(this.getReqPlayers())
								.toString());
	}

	/**
	 * 解散公会, 同时会踢除公会成员和会长 {@link UGGuildDisbandEvent}
	 * 
	 * @return 是否成功解散
	 */
	public boolean disband() {
		// Order matters. Each member's team is disbanded and removeMembers runs for each member,
		// skipping the owner. The owner's record is then cleared by hand, the member list set to
		// null, the file deleted and the guild uncached, and only then is the server-wide message
		// sent. getGuildName still works after deleteFile because the name is held in a field.
		UGGuildDisbandEvent event = new UGGuildDisbandEvent(this);
		BaseUtil.callEvent(event);
		if (!event.isCancelled()) {
			broadcast("§c你所在的【" + getGuildName() + "】公会已解散");
			// 公会成员全部踢除
			for (String PlayerName : getMembers()) {
				// 队伍解散
				Team team = UGAPI.getTeam(PlayerName);
				// The team is disbanded outright, not just left, before removeMembers runs.
				if (team != null)
					team.disband();
				this.removeMembers(PlayerName);
			}
			// 会长踢除
			Member m = UGAPI.getMember(this.getOwnerName());
			m.setValue("data", null);
			m.deleteFile();
			UGAPI.members.remove(this.getOwnerName());
			// 公会成员删除
			this.setMembers(null);
			// 删除公会本地文件
			this.deleteFile();
			UGAPI.guilds.remove(this.getGuildName().toLowerCase());
			UGAPI.broadcast("§c【" + getGuildName() + "】公会宣布解散");
			return true;
		}
		return false;
	}

	/**
	 * 向所有公会成员发送消息
	 * 
	 * @param msg
	 *            发送消息
	 */
	public void broadcast(String msg) {
		// Only online members receive the message.
		for (Player player : getOnlineMembers())
			UGAPI.info(player, msg);
	}

	/**
	 * 显示该公会详细信息
	 * 
	 * @param sender
	 *            发送者
	 */
	public void displayInfo(CommandSender sender) {
		UGAPI.info(sender, "&d====&b" + getGuildName() + "公会信息&d====");
		UGAPI.info(sender, "公会会长: &6" + getOwnerName());
		UGAPI.info(sender, "公会等级: &6" + getLevel());
		UGAPI.info(sender, "公会规模: &6" + getMembers().size());
		UGAPI.info(sender, "请求加入: &6" + getReqPlayers().size());
		UGAPI.info(sender, "公会资金: &6"
				+ BaseUtil.notUseScientificNotation(getFund()));
		UGAPI.info(sender, "公会基地: &6"
				+ (getBase() == null ? "无" : UGAPI.locToString(getBase())));
	}

	/**
	 * 删除公会本地文件
	 */
	protected void deleteFile() {
		try {
			// Any exception from the delete is swallowed.
			data.getFile().delete();
		} catch (Exception ex) {
		}
	}

	/**
	 * 看公会等级高低<br>
	 * <font size=4>公会等级越高优先级越高</font><br>
	 * 
	 * @return -1低优先级 0平级 1高优先级
	 */
	@Override
	public int compareTo(Guild g) {
		// Compares by level only, so two different guilds of equal level return 0.
		int otherLevel = g.getLevel();
		int thisLevel = this.getLevel();
		return (thisLevel < otherLevel) ? -1 : (thisLevel > otherLevel) ? 1 : 0;
	}
}
