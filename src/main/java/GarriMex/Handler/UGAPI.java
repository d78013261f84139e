/*
 * Static registry of guilds, members and teams, each held in a map keyed by a lowercase name, plus
 * helpers that other classes call for lookups, messages, ability values and entity metadata.
 * loadFiles must run first because it creates the three maps and fills them from the players,
 * guilds and teams folders of the plugin data folder. createGuild checks the names, the owner's
 * funds and a cancellable pre-create event, then charges the owner and registers the guild.
 * Metadata helpers tag entities with values owned by this plugin's instance, and the lookup
 * helpers return only values that this plugin owns.
 */
package GarriMex.Handler;

import GarriMex.Events.Guild.UGGuildCreatedEvent;
import GarriMex.Events.Guild.UGGuildPreCreateEvent;
import GarriMex.GarriMex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mclib.Handler.BaseUtil;
import mclib.Handler.EcoUtil;
import mclib.Handler.Files.FileLoader;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

public class UGAPI {
	/**
	 * Keys are lowercase guild names: createGuild and loadFiles lowercase them before put, and
	 * getGuild lowercases before get.
	 */
	protected static HashMap<String, Guild> guilds;
	/**
	 * Keyed by lowercase player name; loadFiles keeps only players whose saved data yields a guild
	 * name.
	 */
	protected static HashMap<String, Member> members;
	/**
	 * Keyed by the team leader's player name, which is also the team's name.
	 */
	protected static HashMap<String, Team> teams;
	
	protected static FileLoader conf;
	
	/***
	 * 建立公会
	 * 检查条件, 花钱, 公会名
	 * @param ownerName 会长名
	 * @param guildName 公会名
	 * @return
	 */
	public static synchronized boolean createGuild(String ownerName, String guildName) {
		if (ownerName == null || ownerName.length() < 1)
			return false;
		if (guildName == null || guildName.length() < 1)
			return false;

		// Both names are passed through colorCode and colorCut and then lowercased before any
		// check, so the stored key matches the form that getGuild and getMember look up.
		guildName = BaseUtil.colorCut(BaseUtil.colorCode(guildName)).toLowerCase();
		ownerName = BaseUtil.colorCut(BaseUtil.colorCode(ownerName)).toLowerCase();
		
		// Configured maximum name length, default 6; zero or less turns truncation off. With a
		// limit of 6, "dragonslayers" becomes "dragon".
		int length = (int) Conf.公会名称长度.getValue(6);
		
		if (length > 0 && guildName.length() > length)
			guildName = guildName.substring(0, length);
		
		// Truncation happens before this duplicate check, so two long names with the same first
		// characters count as the same guild. An owner who is already a member is also refused.
		if ( getMember(ownerName) != null || getGuild(guildName) != null )
			return false;
		
		// Read through Number because the configured cost may load as an integer or a double; the
		// default cost is 0.
		double needMoney = ((Number) Conf.公会建立费用.getValue(0D)).doubleValue();
		if ( !EcoUtil.hasMoney(ownerName, needMoney) )
			return false;
		
		// Listeners can cancel the creation or change its price. The price charged below is
		// event.getPrice(), not the needMoney value checked above.
		UGGuildPreCreateEvent event = new UGGuildPreCreateEvent(ownerName, guildName, needMoney);
		BaseUtil.callEvent(event);
		
		if (event.isCancelled())
			return false;
		
		// Money is taken only after the event survives. If payment fails, nothing is registered.
		if ( !EcoUtil.payMoney(ownerName, event.getPrice()) )
			return false;

		// The guild goes into the map before the owner is added as a member, so the member lookup
		// can resolve the guild.
		Guild guild = new Guild(guildName, ownerName);
		guilds.put(guildName, guild);
		guild.addMembers(ownerName);
		
		// Fired after registration, so listeners can already find the guild through getGuild.
		BaseUtil.callEventSyncThread(new UGGuildCreatedEvent(guild));
		
		return true;
	}
	
	/***
	 * 建立一个小队
	 * 检查条件, 名称是使用队长的名称, 队长必需是公会的成员
	 * @param member 队长
	 * @return
	 */
	public static boolean createTeam(Member member) {
		// Refused when there is no member, when the member has no guild, or when member.getTeam()
		// already returns a team. A new team is keyed by the leader's name.
		if (member == null)
			return false;
		
		//不是公会成员, 不能建立小团队
		if (member.getGuild() == null)
			return false;
		
		Team team = member.getTeam();
		if ( team == null ) {
			teams.put(member.getPlayerName(), new Team(member.getPlayerName()));
			return true;
		}
		return false;
	}
	
	public static void displayGuildInfo(CommandSender sender, Guild guild) {
		if ( guild != null ) {
			guild.displayInfo(sender);
		}
	}
	
	public static void displayPlayerInfo(CommandSender sender, Member member) {
		if (member != null) {
			member.displayInfo(sender);
		}
	}
	
	/**
	 * Gives "world: x, y, z" with block coordinates, or null for a null location.
	 */
	public static String locToString(Location loc) {
		return loc == null ? null : loc.getWorld().getName() + ": " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ();
	}
	
	public static void broadcast(String msg) {
		Bukkit.broadcastMessage( BaseUtil.formatMsg(GarriMex.getInstance(), BaseUtil.colorCode(msg)) );
	}
	
	public static void info(CommandSender sender,String msg) {
		BaseUtil.info(GarriMex.getInstance(), sender, BaseUtil.colorCode(msg));
	}

	/***
	 * 获取公会
	 * @param guildName
	 * @return
	 */
	public static Guild getGuild(String guildName) {
		// Case-insensitive because every key is stored in lowercase.
		return guildName == null ? null : guilds.get(guildName.toLowerCase());
	}
	
	public static Guild getGuildByMember(String playerName) {
		Member member = getMember(playerName);
		if ( member != null ) {
			return getGuild(member.getGuildName());
		}
		return null;
	}
	
	public static List<String> getAllGuildName() {
		// A copy, so the caller can change the list without touching the registry.
		return new ArrayList<String>(guilds.keySet());
	}
	
	public static Collection<Guild> getAllGuild() {
		// HashMap.values() is a view backed by the map, so later additions show through it.
		return guilds.values();
	}
	
	public static Member getMember(String playerName) {
		playerName = playerName.toLowerCase();
		Member member = members.get(playerName);
		// A member record counts only while its guild's member list still contains the name;
		// otherwise the player is treated as having no guild.
		if (member != null && member.getGuild().getMembers().contains(playerName)) {
			return member;
		}
		
		return null;
	}
	
	public static Team getTeam(String playerName) {
		playerName = playerName.toLowerCase();
		// Linear scan that returns the first team whose member list holds the lowercase name.
		for (Team team : teams.values()) {
			if (team.getTeamMembers().contains(playerName))
				return team;
		}
		return null;
	}
	
	public static List<Team> getAllTeamsByGuild(Guild guild) {
		List<Team> teams = new ArrayList<Team>();
		for(Team team : UGAPI.teams.values()) {
			// A team belongs to a guild through its leader's guild.
			if (team.getMember().getGuild().equals(guild)) {
				teams.add(team);
			}
		}
		return teams;
	}
	
	public static List<String> getAllTeamsNameByGuild(Guild guild) {
		List<String> teamsName = new ArrayList<String>();
		for (Team team : getAllTeamsByGuild(guild))
			teamsName.add(team.getLeaderName());
		return teamsName;
	}
	
	/**
	 * 根据能力和成员的能力等级, 计算出能力数值
	 * @param ability
	 * @param member
	 * @return
	 */
	public static double calculateAbilityValue(Conf.技能 ability, Member member) {
		// Level 0 gives 0; otherwise the value is base + perLevel × (level − 1). With base 5, 2
		// per level and level 3, the result is 5 + 2 × 2 = 9.
		int level = (int) member.getValue(ability, 0);
		double result = 0D;
		if (level > 0) {
			result = ((Number) ability.getValue(Conf.技能.AbilityKey.基础数值, 0D)).doubleValue() + ((Number) ability.getValue(Conf.技能.AbilityKey.每级增加, 0D)).doubleValue() * (level - 1);
		}
		return result;
	}
	
	public static Conf.技能 getAbilityByName(String name) {
		for (Conf.技能 ability : Conf.技能.values()) {
			// Compares against the enum constant names, ignoring case; returns null when nothing
			// matches.
			if (ability.name().equalsIgnoreCase(name)) {
				return ability;
			}
		}
		return null;
	}
	
	/**
	 * 附加元数据到实体
	 * @param entity
	 * @param metadataKey
	 * @param metadataValue
	 */
	public static void setMetadata(Entity entity, MetaKey metadataKey, Object metadataValue) {
		// The value is owned by this plugin instance, which is what checkMetadata filters on.
		entity.setMetadata(metadataKey.name(), new FixedMetadataValue(GarriMex.getInstance(), metadataValue));
	}
	public static void setMetadata(Entity entity, String metadataKey, Object metadataValue) {
		entity.setMetadata(metadataKey, new FixedMetadataValue(GarriMex.getInstance(), metadataValue));
	}
	/**
	 * 附加临时元数据到实体
	 * 不要忘记检查和删除元数据
	 * @param entity
	 * @param metadataKey
	 * @param metadataValue
	 * @param tick
	 */
	public static void setTempMetadata(Entity entity, MetaKey metadataKey, Object metadataValue, int tick) {
		setTempMetadata(entity, metadataKey.name(), metadataValue, tick);
	}
	public static void setTempMetadata(final Entity entity, final String metadataKey,
			Object metadataValue, int tick) {
		setMetadata(entity, metadataKey, metadataValue);
		// Runs on the main thread after tick server ticks and removes this plugin's value under
		// the key.
		Bukkit.getScheduler().scheduleSyncDelayedTask(GarriMex.getInstance(), new Runnable() {
			@Override
			public void run() {
				entity.removeMetadata(metadataKey, GarriMex.getInstance());
			}
			
		}, tick);
	}
	
	//检查元数据存不存在
	public static MetadataValue checkMetadata(Entity entity, MetaKey metadataKey) {
		return checkMetadata(entity, metadataKey.name());
	}
	public static MetadataValue checkMetadata(Entity entity, String metadataKey) {
		Iterator<MetadataValue> inter;
		// Other plugins may store values under the same key; only the one owned by this plugin is
		// returned.
		if (entity.hasMetadata(metadataKey)) {
			for(inter = entity.getMetadata(metadataKey).iterator(); inter.hasNext();) {
				MetadataValue meta = inter.next();
				if (meta.getOwningPlugin() == GarriMex.getInstance())
					return meta;
			}
		}
		return null;
	}
	//检查元数据存不存在, 并且删除
	public static MetadataValue checkMetadataAndRemove(Entity entity, MetaKey metadataKey) {
		return checkMetadataAndRemove(entity, metadataKey.name());
	}
	public static MetadataValue checkMetadataAndRemove(Entity entity, String metadataKey) {
		Iterator<MetadataValue> inter;
		if (entity.hasMetadata(metadataKey)) {
			for(inter = entity.getMetadata(metadataKey).iterator(); inter.hasNext();) {
				MetadataValue meta = inter.next();
				if (meta.getOwningPlugin() == GarriMex.getInstance()) {
					// Removes this plugin's value before returning it, so each stored value is
					// used once.
					entity.removeMetadata(metadataKey, GarriMex.getInstance());
					return meta;
				}
			}
		}
		return null;
	}
	
	/***
	 * 导入文件
	 */
	public static void loadFiles() {
		// Reads conf.yml from the data folder, with /conf.yml in the plugin jar as the template.
		conf = new FileLoader( new File(GarriMex.getInstance().getDataFolder(), "conf.yml") );
		conf.setTemplateName("/conf.yml", GarriMex.class);
		conf.load();
		
		// The maps are rebuilt on each call, so a reload drops whatever was held in memory.
		guilds = new HashMap<String, Guild> ();
		members = new HashMap<String, Member>();
		teams = new HashMap<String, Team>();
		File file;
		String[] list;
		
		//Players
		file = new File(GarriMex.getInstance().getDataFolder(), "players");
		if ( file.exists() && file.isDirectory() ) {
			list = file.list();
			if (list.length > 0) {
				for (String temp : list) {
					if ( temp.endsWith(".dat") ) {
						// The file name without ".dat", lowercased, becomes the player key;
						// "Steve.dat" gives "steve".
						String playerName = temp.substring(0, temp.length() - 4).toLowerCase();
						Member member = new Member(playerName);
							if (member.getGuildName() != null) {
							members.put(playerName, member);
						}
					}
				}
			}
		}
		else file.mkdir();
		
		//Guilds
		file = new File(GarriMex.getInstance().getDataFolder(), "guilds");
		if ( file.exists() && file.isDirectory() ) {
			list = file.list();
			if (list.length > 0) {
				for (String temp : list) {
					if ( temp.endsWith(".dat") ) {
						String guildName = temp.substring(0, temp.length() - 4).toLowerCase();
						Guild guild = new Guild(guildName);
						// A guild file is kept only when it yields an owner name.
						if (guild.getOwnerName() != null) {
							guilds.put(guildName, guild);
						}
					}
				}
			}
		}
		else file.mkdir();
		
		//Teams
		file = new File(GarriMex.getInstance().getDataFolder(), "teams");
		if ( file.exists() && file.isDirectory() ) {
			list = file.list();
			if (list.length > 0) {
				for (String temp : list) {
					if ( temp.endsWith(".dat") ) {
						String ownerName = temp.substring(0, temp.length() - 4).toLowerCase();
						Team team = new Team(ownerName);
						// A team file is kept only when the team resolves a member.
						if (team.getMember() != null) {
							teams.put(ownerName, team);
						}
					}
				}
			}
		}
		else file.mkdir();
		
	}
}
