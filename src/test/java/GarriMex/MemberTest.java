/*
 * Covers what a member carries beyond the basic guild commands: titles granted by the owner, and a
 * base the owner sets that spawn reaches even after a restart. It also covers guild chat toggled
 * per player, the chat-format placeholders, and the command's permission and usage replies. Each
 * test reads the lines printed to each player.
 */
package GarriMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import GarriMex.Handler.MemberAttribute;
import GarriMex.Handler.UGAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.Test;

import standin.Console;

class MemberTest extends ServerFixture {
	@Test
	void titleIsGrantedToMembersOfOnesOwnGuildAndShowsInChat() {
		String out = knights("alice /garrimex title bob 骑士", "alice /garrimex title carol 法师", "bob /garrimex title alice x",
				"bob /garrimex togglechat", "bob says hi");
		has(out, "[bob] [GarriMex] 你被授予称号 骑士", "[alice] [GarriMex] 成功授予称号 骑士", "[alice] [GarriMex] 对方不在本公会当中",
				"[bob] [GarriMex] 你不是会长", "[alice] [knights]骑士bob: hi");
		assertEquals("骑士", UGAPI.getMember("bob").getValue(MemberAttribute.称号));
	}

	@Test
	void setbaseSavesTheBaseAndSpawnTeleportsThereAfterARestart() throws Exception {
		String out = knights("bob /garrimex spawn", "alice moves world_nether 10 70 -5", "bob /garrimex setbase",
				"alice /garrimex setbase", "bob /garrimex spawn", "carol /garrimex spawn", "bob /garrimex info");
		has(out, "[bob] [GarriMex] 传送失败", "[bob] [GarriMex] 你不是会长", "[alice] [GarriMex] 设置基地成功",
				"[bob] [GarriMex] 你成功传送到了公会基地", "[carol] [GarriMex] 你没有加入任何公会",
				"[bob] [GarriMex] 公会基地: world_nether: 10, 70, -5");
		// A new Console on the same folder acts as a restart, so the base has to come back from
		// the saved data.
		console = new Console(folder);
		has(run("bob joins", "console /garrimex info knights", "bob /garrimex spawn"),
				"[console] [GarriMex] 公会基地: world_nether: 10, 70, -5", "[bob] [GarriMex] 你成功传送到了公会基地");
		Location at = Bukkit.getPlayerExact("bob").getLocation();
		assertEquals("world_nether 10.0 -5.0", at.getWorld().getName() + " " + at.getX() + " " + at.getZ());
	}

	@Test
	void guildChatReachesOnlyOnlineMembersInTheGuildFormat() {
		String out = knights("bob /garrimex togglechat", "bob says secret", "alice says open");
		// carol, outside the guild, receives neither guild line, but she does get alice's ordinary
		// chat in the usual form.
		has(out, "[bob] [GarriMex] 公会聊天模式: 开", "[alice] [knights][成员]bob: secret", "[bob] [knights][成员]bob: secret",
				"[carol] <alice> open");
		assertFalse(out.contains("[carol] [knights]"), out);
		has(run("bob /garrimex togglechat", "bob says back"), "[bob] [GarriMex] 公会聊天模式: 关", "[carol] <bob> back");
	}

	@Test
	void chatFormatPlaceholdersAreReplacedAndRemovedForPlayersInNoGuild() {
		knights();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			// This LOW-priority handler sets the format, and the expected lines show the plug-in
			// filling it afterwards. The owner's role lands in owner and a member's in title, and
			// for carol every placeholder is emptied.
			@EventHandler(priority = EventPriority.LOW)
			public void format(AsyncPlayerChatEvent e) {
				e.setFormat("<guild>|<player>|<title>|<owner>: %2$s");
			}
		}, null);
		has(run("alice says a", "bob says b", "carol says c"), "[carol] knights|alice||[会长]: a",
				"[carol] knights|bob|[成员]|: b", "[alice] |||: c");
	}

	@Test
	void onlyOpsReloadAndUnknownSubcommandsGetTheUsage() {
		String out = run("alice joins", "alice /garrimex reload", "console /garrimex fly", "alice /garrimex",
				"alice /garrimex team");
		has(out, "[alice] [GarriMex] 你没有权限: garrimex.reload", "[console] /garrimex view [玩家]");
		// The full usage, counted by its reload line, is printed three times: for the console's
		// unknown fly, for alice's bare command and for her bare team.
		assertEquals(3, out.split("/garrimex reload - ").length - 1, out);
	}
}
