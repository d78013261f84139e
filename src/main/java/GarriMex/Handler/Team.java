/*
 * Keeps one team's record, keyed by the leader's lowercased name in DataLoader's teams store.
 * Members and pending requests are string lists under data.members and data.reqs, read into fresh
 * sets and written back whole, each write saved at once. A request queued by receiveReq is either
 * moved into the team by accept, through addTeamMembers, or dropped by reject. disband fires an
 * event, then unwinds the members, UGAPI's team map and the file.
 */
package GarriMex.Handler;

import GarriMex.Events.Team.UGTeamDisbandEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import mclib.Handler.BaseUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Team {
	private final DataLoader data;
	private final String leaderName; // 编号id为队长小写名

	public Team(String leaderName) {
		this.leaderName = leaderName.toLowerCase();
		this.data = new DataLoader("teams", this.getLeaderName());
		// The leader goes through the same checks as anyone else, so nothing changes if they
		// already have a team or are already listed.
		this.addTeamMembers(this.getLeaderName());
	}

	public final Player getOwner() {
		return Bukkit.getPlayerExact(this.getLeaderName());
	}

	public final String getLeaderName() {
		return this.leaderName;
	}

	public Member getMember() {
		return UGAPI.getMember(this.getLeaderName());
	}

	protected Object getValue(String key) {
		return getValue(key, null);
	}

	protected <T> T getValue(String key, T def) {
		try {
			// Any exception from the lookup yields null rather than def.
			return (T) this.data.get("data." + key, def);
		} catch (Exception e) {
			return null;
		}
	}

	protected void setValue(String attrName, Object value) {
		this.data.set("data." + attrName, value);
		this.data.forceSave();
	}

	public boolean receiveReq(String playerName) {
		if (!this.teamIsFull()) {
			Member member = UGAPI.getMember(playerName);
			// An applicant must have a record, no team, and the leader's guild, and the leader
			// must have a Member record too.
			if (member != null && member.getTeam() == null && this.getMember() != null
					&& member.inSameGuild(this.getLeaderName())) {
				Set<String> reqs = this.getReqPlayers();
				// Set.add rejects a repeated request, which returns false without notifying the
				// leader.
				if (reqs.add(playerName.toLowerCase())) {
					this.setReqPlayers(reqs);
					UGAPI.info(this.getOwner(), "&3" + playerName + "&a申请加入队伍");
					return true;
				}
			}
		}
		return false;
	}

	public boolean teamIsFull() {
		// A listed leader counts toward 人数上限 (default 5), so a default team takes four more
		// players.
		return this.getTeamMembers().size() >= ((Integer) Conf.组队.人数上限.getValue(5));
	}

	public Set<String> getReqPlayers() {
		// Each call builds a new set, so changes persist only through setReqPlayers.
		return new HashSet<>(this.data.getStringList("data.reqs"));
	}

	public void setReqPlayers(Set<String> reqPlayers) {
		this.setValue("reqs", new ArrayList<>(reqPlayers));
	}

	public boolean accept(String playerName) {
		if (!this.teamIsFull()) {
			Set<String> reqs = this.getReqPlayers();
			// The request is consumed here even if addTeamMembers then refuses the player, for
			// example after they joined another team.
			if (reqs.remove(playerName.toLowerCase())) {
				this.setReqPlayers(reqs);
				boolean result = this.addTeamMembers(playerName);
				if (result) {
					this.broadcast(playerName + "加入队伍");
				}
				return result;
			}
		}
		return false;
	}

	public boolean reject(String playerName) {
		Set<String> reqs = this.getReqPlayers();
		if (reqs.remove(playerName.toLowerCase())) {
			this.setReqPlayers(reqs);
			// The notice goes to the player found by getPlayerExact, which is null when they are
			// offline.
			UGAPI.info(Bukkit.getPlayerExact(playerName), "&c" + this.getLeaderName() + "拒绝了你的入队请求");
			return true;
		}
		return false;
	}

	public void displayReqPlayers(CommandSender sender) {
		UGAPI.info(sender, "请求入队: " + new ArrayList<>(this.getReqPlayers()).toString());
	}

	public boolean addTeamMembers(String playerName) {
		Member member = UGAPI.getMember(playerName);
		// Same checks as receiveReq, but without the size limit.
		if (member != null && member.getTeam() == null && this.getMember() != null
				&& member.inSameGuild(this.getLeaderName())) {
			Set<String> members = this.getTeamMembers();
			if (members.add(playerName.toLowerCase())) {
				this.setTeamMembers(members);
				// Member's string-keyed setter is used, so no member event fires for the team
				// link.
				member.setValue("team", this.getLeaderName());
				return true;
			}
		}
		return false;
	}

	public boolean removeTeamMembers(String playerName) {
		playerName = playerName.toLowerCase();
		// The leader can't be removed this way; disband unlinks the leader separately.
		if (!playerName.equals(this.getLeaderName())) {
			Set<String> members = this.getTeamMembers();
			if (members.remove(playerName)) {
				Member member = UGAPI.getMember(playerName);
				if (member != null) {
					member.setValue("team", null);
				}
				this.setTeamMembers(members);
				return true;
			}
		}
		return false;
	}

	public Set<String> getTeamMembers() {
		return new HashSet<>(this.data.getStringList("data.members"));
	}

	public void setTeamMembers(Set<String> members) {
		this.setValue("members", (members != null) ? new ArrayList<>(members) : null);
	}

	public Set<Player> getOnlineTeamMembers() {
		Set<Player> onlines = new HashSet<>();
		for (String playerName : this.getTeamMembers()) {
			Player player = Bukkit.getPlayerExact(playerName);
			if (player != null) {
				onlines.add(player);
			}
		}
		return onlines;
	}

	public Set<Player> getNearByTeamMembers(Entity entity, double radius, boolean otherWorld) {
		Set<Player> nears = new HashSet<>();
		Set<Player> onlines = this.getOnlineTeamMembers();
		// With otherWorld set, all online members are returned and radius is ignored; a radius of
		// zero or less means the entity's world, otherwise only team players near the entity.
		if (otherWorld) {
			return onlines;
		}
		if (radius <= 0.0D) {
			for (Player player : onlines) {
				if (player.getWorld().equals(entity.getWorld())) {
					nears.add(player);
				}
			}
		} else {
			for (Entity ent : BaseUtil.getEntitysByType(BaseUtil.getNearbyEntities(entity, radius), EntityType.PLAYER)) {
				Player player = (Player) ent;
				if (onlines.contains(player)) {
					nears.add(player);
				}
			}
		}
		return nears;
	}

	public void broadcast(String msg) {
		for (Player player : this.getOnlineTeamMembers()) {
			UGAPI.info(player, msg);
		}
	}

	public boolean disband() {
		UGTeamDisbandEvent event = new UGTeamDisbandEvent(this);
		BaseUtil.callEvent(event);
		// A cancelled event leaves the team untouched and returns false.
		if (!event.isCancelled()) {
			UGAPI.teams.remove(this.getLeaderName());
			// The broadcast runs before members are removed, so each of them still gets the
			// message.
			this.broadcast("§c你所在的队伍已解散");
			// The loop walks a fresh copy of the member set, so removals don't disturb the
			// iteration; removeTeamMembers skips the leader.
			for (String PlayerName : this.getTeamMembers()) {
				this.removeTeamMembers(PlayerName);
			}
			Member member = UGAPI.getMember(this.getLeaderName());
			if (member != null) {
				member.setValue("team", null);
			}
			// The member list is written as null before the file itself is deleted.
			this.setTeamMembers(null);
			this.deleteFile();
			return true;
		}
		return false;
	}

	public void displayInfo(CommandSender sender) {
		UGAPI.info(sender, "&d====&b" + this.getLeaderName() + "团队信息&d====");
		UGAPI.info(sender, "所属公会: &6" + this.getMember().getGuildName());
		UGAPI.info(sender, "团队规模: &6" + this.getTeamMembers().size());
		UGAPI.info(sender, "请求加入: &6" + this.getReqPlayers().size());
		UGAPI.info(sender, "团队成员: &6" + new ArrayList<>(this.getTeamMembers()).toString());
	}

	protected void deleteFile() {
		try {
			// Delete failures are swallowed, and the loaded data stays in memory.
			this.data.getFile().delete();
		} catch (Exception ex) {
		}
	}
}
