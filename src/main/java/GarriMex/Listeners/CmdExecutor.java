/*
 * Routes the plugin's main command to one private handler, chosen by the first argument, after a
 * permission check keyed on that argument. Each handler checks its preconditions in a fixed nested
 * order: the sender is a player, the argument count, guild membership, then the owner or
 * team-leader role. It reports the first check that fails with a chat message. Otherwise it hands
 * the change to Guild, Team or Member through UGAPI and reports the boolean or numeric result. The
 * only state held here is topQueue, which allows each sender one pending ranking task.
 */
package GarriMex.Listeners;

import GarriMex.Handler.Conf;
import GarriMex.Handler.Guild;
import GarriMex.Handler.Member;
import GarriMex.Handler.MemberAttribute;
import GarriMex.Handler.Team;
import GarriMex.Handler.UGAPI;
import GarriMex.GarriMex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mclib.Handler.BaseUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdExecutor implements CommandExecutor{

	/**
	 * Lower-cased names of senders whose ranking task is scheduled but has not finished. Set.add
	 * returns false for a name already present, and that refusal is what blocks a second top
	 * request while one is pending.
	 */
	private Set<String> topQueue = new HashSet<>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// With no arguments, control falls through to false, so Bukkit prints the command's usage
		// text.
		if(args.length > 0){
			// The permission is checked with args[0] exactly as typed, before the switch
			// lower-cases it. Returning true means a denied sender does not also get the usage
			// text.
			if(!BaseUtil.hasPerm(GarriMex.getInstance(), sender, args[0])) return true;
			switch (args[0].toLowerCase()) {
			case "view": return view(sender, args);			
			case "info": return info(sender, args);			
			case "list": return list(sender, args);
			case "top": return top(sender, args);
			case "join": return join(sender, args);
			
			case "listmembers": return listmembers(sender, args);
			case "leave": return leave(sender, args);
			case "team": return team(sender, args);
			case "spawn": return spawn(sender, args);
			case "togglechat": return togglechat(sender, args);
			
			case "donate": return donate(sender, args);
			case "learn": return learn(sender, args);
			
			case "create": return create(sender, args);
			case "withdraw": return withdraw(sender, args);
			case "disband": return disband(sender, args);
			case "deliver": return deliver(sender, args);
			case "kick": return kick(sender, args);
			case "accept": return accept(sender, args);
			case "reject": return reject(sender, args);
			case "title": return title(sender, args);
			case "setbase": return setbase(sender, args);
			case "upgrade": return upgrade(sender, args);
			
			case "reload": return reload(sender, args);
			// Unknown subcommands return false so the usage text is shown. Every known handler
			// returns true once it has answered.
			default: return false;
			}
		}
		return false;
	}
	
	/**
	 * With no second argument the sender's own name is looked up. A console sender is therefore
	 * searched by its sender name.
	 */
	private boolean view(CommandSender sender, String[] args){
		String targetName = sender.getName();
		if(args.length > 1) targetName = args[1];
		
		Member member = UGAPI.getMember(targetName);
		if(member != null) 
			UGAPI.displayPlayerInfo(sender, member);		
		else UGAPI.info(sender, "玩家 " + targetName + " 未加入任何公会");
		return true;
	}
	/**
	 * Any sender may name a guild. Without a name, only players can use it, because the guild is
	 * then found from the sender's own membership.
	 */
	private boolean info(CommandSender sender, String[] args){
		Guild guild;
		if(args.length > 1){
			guild = UGAPI.getGuild(args[1]);
		}else{
			if(!BaseUtil.isPlayer(sender)) {
				UGAPI.info(sender, "非玩家必须输入公会名称");
				return true;
			}
			guild = UGAPI.getGuildByMember(sender.getName());
		}		
		if(guild != null){
			UGAPI.displayGuildInfo(sender, guild);
		}else UGAPI.info(sender, "未找到公会");
		return true;
	}
	private boolean list(CommandSender sender, String[] args){
		// The collection's toString gives a bracketed list, e.g. [Alpha, Beta].
		UGAPI.info(sender, "公会列表: &3" + UGAPI.getAllGuildName().toString());
		return true;
	}
	
	private boolean top(final CommandSender sender, String[] args){
		// The name is lower-cased so that the same player typing with different case still maps to
		// one queue entry.
		final String senderName = sender.getName().toLowerCase();
		if(topQueue.add(senderName)){
			// Building and sorting the ranking runs in a delayed task on the server thread, not
			// inside the command call. Both sender and senderName are final because the anonymous
			// Runnable captures them.
			BaseUtil.runSyncDelayTask(new Runnable() {
				@Override
				public void run() {
					HashMap<Guild, Integer> map = new HashMap<>();
					Collection<Guild> guilds = UGAPI.getAllGuild();
					// Each guild is keyed to its level, and sortMapReverse returns the entries
					// ordered from highest to lowest value.
					for(Guild guild : guilds) map.put(guild, guild.getLevel());
					ArrayList<Map.Entry<?, ? extends Number>> list = BaseUtil.sortMapReverse(map);
					UGAPI.info(sender, "&3<      &b公会等级排行      &3>");
					// The rank i runs from 1 to 10 and stops at the list size, so at most ten rows
					// print. With three guilds, ranks 1 to 3 are shown.
					for(int i = 1; i < 11 && i <= list.size(); i ++){
						// The unchecked cast holds because every entry came from the
						// Guild-to-Integer map built above.
						Map.Entry<Guild, Integer> entry = (Map.Entry<Guild, Integer>) list.get(i - 1);
						UGAPI.info(sender, i + "&f. &6" + entry.getKey().getGuildName() + " &d- &c" + entry.getValue());
					}
					// Removing the name only after printing keeps the sender blocked until the
					// whole ranking is sent; after that they can request it again.
					topQueue.remove(senderName);
				}
			});
		}else UGAPI.info(sender, "&c正在排序, 请稍候");
		return true;
	}
	private boolean join(CommandSender sender, String[] args){
		// Non-player senders get no message, and true is still returned.
		if(BaseUtil.isPlayer(sender)){
			if(args.length > 1){
				Guild guild = UGAPI.getGuild(args[1]);
				if(guild != null){
					// receiveReq returns false both when a request is already pending and when the
					// player already has a guild, so one message covers both cases.
					if(guild.receiveReq(sender.getName())){
						UGAPI.info(sender, "入会申请发送成功");
					}else UGAPI.info(sender, "&c已经发送申请或已有公会");
				}else UGAPI.info(sender, "&c未找到此公会");
			}else UGAPI.info(sender, "&c必须输入公会名称");
		}
		return true;
	}
	
	private boolean listmembers(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member member = UGAPI.getMember(sender.getName());
			if(member != null && member.getGuild() != null){
				// The members are copied into an ArrayList so toString prints them as a bracketed
				// list.
				UGAPI.info(sender, "公会成员: &3" + new ArrayList<>(member.getGuild().getMembers()).toString());
			}else UGAPI.info(sender, "&c你没有加入任何公会");
		}
		return true;
	}
	private boolean leave(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member member = UGAPI.getMember(sender.getName());
			if(member != null){
				Guild guild = member.getGuild();
				if(guild != null){
					// removeMembers refuses the owner, so an owner cannot leave this way. A member
					// whose guild is null gets no message at all.
					if(guild.removeMembers(sender.getName())){
						UGAPI.info(sender, "成功退出公会");
					}else UGAPI.info(sender, "必须是本公会成员且非会长才可离开公会");
				}
			}else UGAPI.info(sender, "&c你没有加入任何公会");
		}
		return true;
	}
	/**
	 * A second dispatch level for team commands. A missing second argument, or an unknown one,
	 * returns false so the usage text is shown.
	 */
	private boolean team(CommandSender sender, String[] args){
		if(args.length > 1){
			switch (args[1].toLowerCase()) {
			case "view": {
				String targetName = sender.getName();
				if(args.length > 2){
					targetName = args[2];
				}else{
					// A console sender without a target name exits silently.
					if(!BaseUtil.isPlayer(sender)) return true;
				}
				Team team = UGAPI.getTeam(targetName);
				if(team != null){
					team.displayInfo(sender);
				}else UGAPI.info(sender, "玩家 " + targetName + " 未加入队伍");
				break;
			}
			case "list": {
				if(BaseUtil.isPlayer(sender)){
					Member member = UGAPI.getMember(sender.getName());
					if(member != null){
						UGAPI.info(sender, "本公会团队: &3" + UGAPI.getAllTeamsNameByGuild(member.getGuild()));
					}else UGAPI.info(sender, "&c你没有加入任何公会");
				}
				break;
			}
			case "create": {
				if(BaseUtil.isPlayer(sender)){
					Member member = UGAPI.getMember(sender.getName());
					if(member != null){
						// createTeam fails when the member is already in a team.
						if(UGAPI.createTeam(member)){
							UGAPI.info(sender, "队伍创建成功");
						}else UGAPI.info(sender, "&c你已经加入了队伍");
					}else UGAPI.info(sender, "&c你没有加入任何公会");
				}
				break;
			}
			case "join": {
				if(BaseUtil.isPlayer(sender)){
					if(args.length > 2){
						Member member = UGAPI.getMember(sender.getName());
						if(member != null){
							// The team is looked up by a player's name, the same way as in view,
							// so the applicant names a player in the team they want to join.
							Team team = UGAPI.getTeam(args[2]);
							if(team != null){
								if(team.receiveReq(sender.getName())){
									UGAPI.info(sender, "入队申请发送成功");
								}else UGAPI.info(sender, "你已经提交过申请、或已加入团队");
							}else UGAPI.info(sender, "&c未找到此团队");
						}else UGAPI.info(sender, "&c你没有加入任何公会");
					}else UGAPI.info(sender, "&c必须输入玩家名称");;
				}
				break;
			}
			case "accept": {
				if(BaseUtil.isPlayer(sender)){
					Member member = UGAPI.getMember(sender.getName());
					if(member != null){
						Team team = member.getTeam();
						if(team != null){
							// Only the team leader may handle requests; names are compared
							// case-insensitively.
							if(team.getLeaderName().equalsIgnoreCase(sender.getName())){
								if(args.length > 2){
									if(team.accept(args[2])){
										UGAPI.info(sender, "你同意了&3" + args[2] + "&a的入队请求");
									}else UGAPI.info(sender, "&c" + args[2] + "已有队伍或不在申请队列中");
								}else{
									UGAPI.info(sender, "申请入队: " + new ArrayList<>(team.getReqPlayers()).toString());
								}
							}else UGAPI.info(sender, "&c你不是队长");
						}else UGAPI.info(sender, "&c你没有加入队伍");
					}else UGAPI.info(sender, "&c你没有加入任何公会");;
				}
				break;
			}
			case "reject": {
				if(BaseUtil.isPlayer(sender)){
					Member member = UGAPI.getMember(sender.getName());
					if(member != null){
						Team team = member.getTeam();
						if(team != null){
							if(team.getLeaderName().equalsIgnoreCase(sender.getName())){
								if(args.length > 2){
									if(team.reject(args[2])){
										UGAPI.info(sender, "你拒绝了&3" + args[2] + "&a的入队请求");
									}else UGAPI.info(sender, "&c" + args[2] + "已有队伍或不在申请队列中");
								}else{
									UGAPI.info(sender, "申请入队: " + new ArrayList<>(team.getReqPlayers()).toString());
								}
							}else UGAPI.info(sender, "&c你不是队长");
						}else UGAPI.info(sender, "&c你没有加入队伍");
					}else UGAPI.info(sender, "&c你没有加入任何公会");;
				}
				break;
			}
			case "kick": {
				if(BaseUtil.isPlayer(sender)){
					Member member = UGAPI.getMember(sender.getName());
					if(member != null){
						Team team = member.getTeam();
						if(team != null){
							if(team.getLeaderName().equalsIgnoreCase(sender.getName())){
								if(args.length > 2){
									// The same removeTeamMembers call serves both a leader kicking
									// and a member leaving.
									if(team.removeTeamMembers(args[2])){
										UGAPI.info(sender, "你将&3" + args[2] + "&a踢出了团队");
									}else UGAPI.info(sender, "&c" + args[2] + "不在团队中");
								}else UGAPI.info(sender, "&c必须输入玩家名称");;
							}else UGAPI.info(sender, "&c你不是队长");
						}else UGAPI.info(sender, "&c你没有加入队伍");
					}else UGAPI.info(sender, "&c你没有加入任何公会");
				}
				break;
			}
			case "friendfire": {
				if(BaseUtil.isPlayer(sender)){
					Member member = UGAPI.getMember(sender.getName());
					if(member != null){
						// toggleFriendFire returns the new state: true means friendly fire is on.
						UGAPI.info(sender, "队伤模式: &c" + (member.toggleFriendFire(sender.getName())? "开" : "关"));
					}else UGAPI.info(sender, "&c你没有加入任何公会");;
				}
				break;
			}
			case "leave": {
				if(BaseUtil.isPlayer(sender)){
					Member member = UGAPI.getMember(sender.getName());
					if(member != null){
						Team team = member.getTeam();
						if(team != null){
							// Per the failure message, removal fails when the sender is not in the
							// team or is its leader.
							if(team.removeTeamMembers(sender.getName())){
								UGAPI.info(sender, "你将离开了团队");
							}else UGAPI.info(sender, "&c你不在团队中或是队长");
						}else UGAPI.info(sender, "&c你没有加入队伍");
					}else UGAPI.info(sender, "&c你没有加入任何公会");
				}
				break;
			}
			case "disband": {
				if(BaseUtil.isPlayer(sender)){
					Member member = UGAPI.getMember(sender.getName());
					if(member != null){
						Team team = member.getTeam();
						if(team != null){
							if(team.getLeaderName().equalsIgnoreCase(sender.getName())){
								// Only the leader gets this far; the result of disband decides
								// which message is sent.
								if(team.disband()){
									UGAPI.info(sender, "&c你解散了团队");
								}else UGAPI.info(sender, "&c解散失败");
							}else UGAPI.info(sender, "&c你不是队长");
						}else UGAPI.info(sender, "&c你没有加入队伍");
					}else UGAPI.info(sender, "&c你没有加入任何公会");
				}
				break;
			}
			default: return false;
			}
			return true;
		}
		return false;
	}

	private boolean spawn(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member member = UGAPI.getMember(sender.getName());
			if(member != null){
				// spawnToBase returns false when the teleport does not happen, for example when no
				// base is set.
				if(member.spawnToBase()){
					UGAPI.info(sender, "你成功传送到了公会基地");
				}else UGAPI.info(sender, "&c传送失败");
			}else UGAPI.info(sender, "&c你没有加入任何公会");
		}
		return true;
	}
	private boolean togglechat(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member member = UGAPI.getMember(sender.getName());
			if(member != null){
				// toggleChatMode returns the new mode, which is echoed back to the player.
				boolean on = member.toggleChatMode();
				UGAPI.info(sender, "公会聊天模式: &c" + (on ? "开" : "关"));
			}else UGAPI.info(sender, "&c你没有加入任何公会");
		}
		return true;
	}
	
	private boolean donate(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			if(args.length > 1){
				Member member = UGAPI.getMember(sender.getName());
				if(member != null){
					// The parsed amount goes straight to donate. The result is the contribution
					// points earned, and zero or less means the donation failed.
					double money = BaseUtil.getDouble(args[1]);
					long result = member.donate(money);
					if(result > 0){
						UGAPI.info(sender, "捐赠获得 &6" + result + " &a点贡献度");
					}else UGAPI.info(sender, "&c金钱不足或不足以获得贡献度");
				}else UGAPI.info(sender, "&c你没有加入任何公会");
			}else UGAPI.info(sender, "&c必须输入捐赠金额");
		}
		return true;
	}
	private boolean learn(CommandSender sender, String[] args){
		
		if(BaseUtil.isPlayer(sender)){
			if(args.length > 1){
				Member member = UGAPI.getMember(sender.getName());
				if(member != null){
					// The ability is resolved by name to a Conf.技能 value; null means no ability
					// has that name.
					Conf.技能 ability = UGAPI.getAbilityByName(args[1]);
					if(ability != null){
						// learn returns the new level; zero or less means too few contribution
						// points or the ability is already at its top level.
						int level = member.learn(ability);
						if(level > 0){
							UGAPI.info(sender, "成功将技能&6" + args[1] + "&a修炼到&c" + level + "&a级");
						}else UGAPI.info(sender, "&c贡献度不足或技能已修习到最高等级");
					}else UGAPI.info(sender, "&c未找到技能: &e" + args[1]);
				}else UGAPI.info(sender, "&c你没有加入任何公会");
			}else UGAPI.info(sender, "&c必须输入技能名称");
		}
		return true;
	}
	
	private boolean create(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			if(args.length > 1){
				// On success the whole server gets the announcement. It uses section-sign colour
				// codes directly instead of the ampersand codes that UGAPI.info takes.
				if(UGAPI.createGuild(sender.getName(), args[1])){
					UGAPI.broadcast("§3" + sender.getName() + "§6创立公会 ---- " + "§c【" + args[1] + "】");
				}else UGAPI.info(sender, "&c你已加入公会、公会名已存在或所需物品/金钱不足");
			}else UGAPI.info(sender, "&c必须输入公会名称");
		}
		return true;
	}
	
	private boolean withdraw(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			if(args.length > 1){
				Member member = UGAPI.getMember(sender.getName());
				if(member != null){
					if(member.isOwner()){
						double money = BaseUtil.getDouble(args[1]);
						// Only positive amounts reach guild.withdraw; zero or negative input gets
						// a message before the guild is touched.
						if(money > 0){
							if(member.getGuild().withdraw(money)){
								UGAPI.info(sender, "公会资金提取成功");
							}else UGAPI.info(sender, "&c金钱不足或不足以获得贡献度");
						}else UGAPI.info(sender, "&c公会资金不足");
					}else UGAPI.info(sender, "&c你不是会长");
				}else UGAPI.info(sender, "&c你没有加入任何公会");
			}else UGAPI.info(sender, "&c必须输入捐赠金额");
		}
		return true;
	}
	
	private boolean disband(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member owner = UGAPI.getMember(sender.getName());
			if(owner != null && owner.isOwner()){
				// Only failure is reported here; this method sends no success message.
				if(!owner.getGuild().disband()) UGAPI.info(sender, "&c公会解散失败");
			}else UGAPI.info(sender, "&c你不是会长");
		}
		return true;
	}
	private boolean deliver(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			if(args.length > 1){
				Member owner = UGAPI.getMember(sender.getName());
				if(owner != null && owner.isOwner()){
					// setOwnerName hands ownership to the named player and fails unless that
					// player is in the guild.
					if(!owner.getGuild().setOwnerName(args[1])) UGAPI.info(sender, "&c新会长必须是本公会成员");
				}else UGAPI.info(sender, "&c你不是会长");
			}else UGAPI.info(sender, "&c请输入玩家名称");
		}
		return true;
	}
	private boolean kick(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			if(args.length > 1){
				Member owner = UGAPI.getMember(sender.getName());
				if(owner != null && owner.isOwner()){
					if(owner.getGuild().removeMembers(args[1])){
						// getPlayerExact needs the exact name and an online player, so an offline
						// player is removed without being told.
						Player player = Bukkit.getPlayerExact(args[1]);
						if(player != null){
							UGAPI.info(player, "&c你被踢出公会");
						}
						UGAPI.info(sender, "成功踢出玩家 &6" + args[1]);
					}else UGAPI.info(sender, "&c对方不在本公会当中");
				}else UGAPI.info(sender, "&c你不是会长");
			}else UGAPI.info(sender, "&c请输入玩家名称");
		}
		return true;
	}
	private boolean accept(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member owner = UGAPI.getMember(sender.getName());
			if(owner != null && owner.isOwner()){
				if(args.length > 1){
					// A name accepts that player's request; with no name, the guild's pending
					// requests are shown instead.
					if(owner.getGuild().accept(args[1])){
						UGAPI.info(sender, "已同意 &3" + args[1] + " &a的入会申请");			
					}else UGAPI.info(sender, "&c该玩家未发送申请或已有公会");
				}else{
					owner.getGuild().displayReqPlayers(sender);
				}
			}else UGAPI.info(sender, "&c你不是会长");
		}
		return true;
	}
	
	private boolean reject(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member owner = UGAPI.getMember(sender.getName());
			if(owner != null && owner.isOwner()){
				if(args.length > 1){
					// As with accept, reject with no name only displays the pending requests.
					if(owner.getGuild().reject(args[1])){
						UGAPI.info(sender, "已拒绝 &3" + args[1] + " &a的入会申请");			
					}else UGAPI.info(sender, "&c该玩家未发送申请");
				}else{
					owner.getGuild().displayReqPlayers(sender);
				}
			}else UGAPI.info(sender, "&c你不是会长");
		}
		return true;
	}
	private boolean title(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			// Needs both a target name and the title text; a title containing spaces keeps only
			// its first word, args[2].
			if(args.length > 2){
				Member owner = UGAPI.getMember(sender.getName());
				if(owner != null && owner.isOwner()){
					Member target = UGAPI.getMember(args[1]);
					// The target must have a Member record and share the owner's guild before the
					// title is stored under MemberAttribute.称号.
					if(target != null && owner.inSameGuild(args[1])){
						target.setValue(MemberAttribute.称号, args[2]);
						Player player = Bukkit.getPlayerExact(args[1]);
						if(player != null){
							UGAPI.info(player, "你被授予称号 " + args[2]);
						}
						UGAPI .info(sender, "成功授予称号 " + args[2]);
					}else UGAPI.info(sender, "&c对方不在本公会当中");
				}else UGAPI.info(sender, "&c你不是会长");
			}else UGAPI.info(sender, "&c请输入玩家名称及称号");
		}
		return true;
	}
	private boolean setbase(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member owner = UGAPI.getMember(sender.getName());
			if(owner != null && owner.isOwner()){
				// The cast to Player relies on the isPlayer check above. The base is set to the
				// owner's current location.
				if(owner.getGuild().setBase(((Player)sender).getLocation())) UGAPI.info(sender, "设置基地成功");
				else UGAPI.info(sender, "设置基地失败");
			}else UGAPI.info(sender, "&c你不是会长");
		}
		return true;
	}
	private boolean upgrade(CommandSender sender, String[] args){
		if(BaseUtil.isPlayer(sender)){
			Member owner = UGAPI.getMember(sender.getName());
			if(owner != null && owner.isOwner()){
				// On success the message goes to the guild's members instead of only to the
				// sender.
				if(owner.getGuild().upgrade())
					owner.getGuild().broadcast("&6===公会升级成功===");
				else UGAPI.info(sender, "&c公会等级已达上限或公会资金不足");
			}else UGAPI.info(sender, "&c你不是会长");
		}
		return true;
	}
	private boolean reload(CommandSender sender, String[] args){
		// Reloads the plugin's files for any sender that passed the reload permission check in
		// onCommand.
		UGAPI.loadFiles();
		UGAPI.info(sender, "配置加载完毕");
		return true;
	}
	
}
