/*
 * Plays the guild commands end to end: founding, joining, listings, ranking, leaving, kicking,
 * handover, disbanding, donating, learning, upgrading, withdrawing and reload. Most tests start
 * from knights, with alice as owner, bob as member and carol outside. They check the printed
 * replies, the balances in EcoUtil, and the Guild and Member objects that UGAPI returns. conf
 * changes a setting by rewriting conf.yml and reloading.
 */
package GarriMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriMex.Events.Guild.UGGuildJoinEvent;
import GarriMex.Events.Guild.UGGuildSetfundEvent;
import GarriMex.Handler.Conf;
import GarriMex.Handler.Guild;
import GarriMex.Handler.Member;
import GarriMex.Handler.UGAPI;

import mclib.Handler.EcoUtil;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class GuildTest extends ServerFixture {
	@Test
	void enableWritesTheDataFolderAndReloadReadsItAgain() {
		assertTrue(file("conf.yml").isFile());
		for (String dir : new String[] { "players", "guilds", "teams" })
			assertTrue(file(dir).isDirectory(), dir);
		knights();
		Guild before = UGAPI.getGuild("knights");
		has(run("console /garrimex reload"), "[console] [GarriMex] 配置加载完毕");
		// A reload builds new Guild objects, so a reference kept from before is not the one UGAPI
		// returns now, yet bob's membership still holds.
		assertNotSame(before, UGAPI.getGuild("knights"));
		assertEquals("knights", UGAPI.getMember("bob").getGuildName());
	}

	@Test
	void createChargesTheFeeCutsTheNameAndRefusesTheFoundersOfTwo() {
		String out = run("alice joins", "bob joins", "carol joins", "alice gets 5000", "bob gets 5000",
				"alice /garrimex create &cKnightsOfTheRound");
		has(out, "[all] [GarriMex] alice创立公会");
		assertEquals(4000, EcoUtil.getBalance("alice"));
		Guild guild = UGAPI.getGuild("knightsoft");
		assertEquals("alice", guild.getOwnerName());
		assertTrue(guild.getMembers().contains("alice"));
		// There are three refusals: alice already has a guild, bob's knightsofthesea cuts to the
		// taken knightsoft, and carol has no money.
		out = run("alice /garrimex create other", "bob /garrimex create knightsofthesea", "carol /garrimex create mages");
		assertEquals(3, out.split("你已加入公会、公会名已存在或所需物品/金钱不足").length - 1, out);
		// bob's refused create cost him nothing.
		assertEquals(5000, EcoUtil.getBalance("bob"));
		assertEquals(1, UGAPI.getAllGuild().size());
	}

	@Test
	void joinThenAcceptOrReject() {
		String out = run("alice joins", "bob joins", "carol joins", "alice gets 5000", "alice /garrimex create knights",
				"bob /garrimex join knights", "bob /garrimex join knights", "carol /garrimex join knights",
				"carol /garrimex join nowhere", "alice /garrimex accept");
		has(out, "[bob] [GarriMex] 入会申请发送成功", "[bob] [GarriMex] 已经发送申请或已有公会", "[carol] [GarriMex] 未找到此公会",
				"[alice] [GarriMex] 请求入会: [");
		// accept matches Bob to bob regardless of case and echoes the name as typed. The bare
		// reject afterwards shows the list now empty.
		out = run("alice /garrimex accept Bob", "bob /garrimex view", "alice /garrimex reject carol",
				"alice /garrimex reject");
		has(out, "[bob] [GarriMex] knights同意了你的入会请求", "[alice] [GarriMex] 已同意 Bob 的入会申请",
				"[bob] [GarriMex] 所属公会: knights", "[carol] [GarriMex] knights拒绝了你的入会请求", "[alice] [GarriMex] 请求入会: []");
		assertNull(UGAPI.getMember("carol"));
	}

	@Test
	void infoListViewAndListmembers() {
		// info without a name shows the caller's own guild. The console must name one, and carol,
		// in no guild, gets not found.
		String out = knights("alice /garrimex info", "console /garrimex info", "console /garrimex info knights",
				"carol /garrimex info", "bob /garrimex list", "bob /garrimex view", "bob /garrimex view carol",
				"bob /garrimex listmembers", "carol /garrimex listmembers");
		has(out, "[alice] [GarriMex] 公会规模: 2", "[console] [GarriMex] 非玩家必须输入公会名称", "[console] [GarriMex] 公会会长: alice",
				"[carol] [GarriMex] 未找到公会", "[bob] [GarriMex] 公会列表: [knights]", "[bob] [GarriMex] 所属公会: knights",
				"[bob] [GarriMex] 玩家 carol 未加入任何公会", "[carol] [GarriMex] 你没有加入任何公会");
		// Member order is not fixed, so the pattern accepts either order.
		assertTrue(out.matches("(?s).*\\[bob] \\[GarriMex] 公会成员: \\[(alice, bob|bob, alice)].*"), out);
	}

	@Test
	void topRanksEveryGuildByLevel() {
		// bob leaves to found rangers and carol founds mages, each paying the 1000 fee. knights is
		// upgraded to level 2 before the ranking.
		String out = knights("bob /garrimex leave", "bob gets 1000", "carol gets 1000", "bob /garrimex create rangers",
				"carol /garrimex create mages", "alice /garrimex donate 5000", "alice /garrimex upgrade",
				"console /garrimex top");
		// Searching only the text after knights' first place checks that the two level-1 guilds
		// follow it, in either order.
		int first = out.indexOf("1. knights - 2");
		assertTrue(first > 0, out);
		has(out.substring(first), "2. ", "3. ", "rangers - 1", "mages - 1");
	}

	@Test
	void leaveIsForMembersNotTheOwner() {
		knights();
		Member bob = UGAPI.getMember("bob");
		String out = run("bob /garrimex leave", "alice /garrimex leave", "bob /garrimex leave");
		has(out, "[bob] [GarriMex] 成功退出公会", "[alice] [GarriMex] 必须是本公会成员且非会长才可离开公会",
				"[bob] [GarriMex] 你没有加入任何公会");
		assertNull(UGAPI.getMember("bob"));
		// Leaving also deletes the player's data file.
		assertFalse(file("players/bob.dat").exists());
		// a plug-in that kept bob's Member sees him in no guild
		assertFalse(bob.spawnToBase());
		assertFalse(bob.inSameGuild("alice"));
	}

	@Test
	void kickRemovesAMemberAndAnswersForANameInNoGuild() {
		// A non-owner cannot kick, and a name in no guild is answered as not in this guild.
		String out = knights("bob /garrimex kick alice", "alice /garrimex kick nobody", "alice /garrimex kick bob");
		has(out, "[bob] [GarriMex] 你不是会长", "[alice] [GarriMex] 对方不在本公会当中", "[bob] [GarriMex] 你被踢出公会",
				"[alice] [GarriMex] 成功踢出玩家 bob");
		assertFalse(UGAPI.getGuild("knights").getMembers().contains("bob"));
	}

	@Test
	void deliverHandsTheGuildToAMember() {
		has(knights("alice /garrimex deliver carol"), "[alice] [GarriMex] 新会长必须是本公会成员");
		// After the handover alice is no longer owner, so her upgrade is refused, yet she stays a
		// member.
		has(run("alice /garrimex deliver bob", "alice /garrimex upgrade"), "[alice] [GarriMex] 你不是会长");
		assertEquals("bob", UGAPI.getGuild("knights").getOwnerName());
		assertNotNull(UGAPI.getMember("alice"));
	}

	@Test
	void disbandRemovesMembersTeamsAndFiles() {
		// bob's team is made first so the disband can be seen removing it. bob, who is not the
		// owner, is refused.
		String out = knights("bob /garrimex team create", "bob /garrimex disband", "alice /garrimex disband");
		has(out, "[bob] [GarriMex] 你不是会长", "[all] [GarriMex] 【knights】公会宣布解散");
		assertNull(UGAPI.getGuild("knights"));
		assertNull(UGAPI.getMember("alice"));
		assertNull(UGAPI.getTeam("bob"));
		for (String name : new String[] { "guilds/knights", "players/alice", "players/bob", "teams/bob" })
			assertFalse(file(name + ".dat").exists(), name);
	}

	@Test
	void donateBuysContributionForTheFund() {
		conf("每点贡献度价格", 10);
		// At 10 per point, 1005 buys 100 points, and the leftover 5 still goes to the fund. bob
		// was given no money and is refused.
		String out = knights("alice /garrimex donate 1005", "bob /garrimex donate 50");
		has(out, "[alice] [GarriMex] 捐赠获得 100 点贡献度", "[bob] [GarriMex] 金钱不足或不足以获得贡献度");
		assertEquals(1005, UGAPI.getGuild("knights").getFund());
		assertEquals(100000 - 1000 - 1005, EcoUtil.getBalance("alice"));
		has(run("alice /garrimex view"), "[alice] [GarriMex] 贡献度: 100");
	}

	@Test
	void learnCostsContributionAndStopsAtTheLimits() {
		// Donating 20000 at the default price of 10 gives 2000 points, since 6000 gives 600
		// elsewhere. Three upgrades raise knights to level 4.
		String out = knights("alice /garrimex donate 20000", "alice /garrimex upgrade", "alice /garrimex upgrade",
				"alice /garrimex upgrade", "alice /garrimex learn 攻击附加燃烧", "alice /garrimex learn 攻击附加燃烧",
				"alice /garrimex learn 攻击附加燃烧", "alice /garrimex learn 攻击附加燃烧", "alice /garrimex learn 攻击上升",
				"alice /garrimex learn 攻击上升", "alice /garrimex learn 攻击上升", "alice /garrimex learn 攻击上升",
				"alice /garrimex learn 攻击上升", "alice /garrimex learn 飞行", "bob /garrimex learn 攻击上升");
		has(out, "攻击附加燃烧修炼到3级", "攻击上升修炼到4级", "[alice] [GarriMex] 未找到技能: 飞行");
		// The three refusals are the fourth 攻击附加燃烧 level, the fifth 攻击上升 level, and bob, who has
		// no contribution.
		assertEquals(3, out.split("贡献度不足或技能已修习到最高等级").length - 1, out);
		has(run("alice /garrimex view"), "贡献度: 700", "攻击附加燃烧: 等级: 3", "攻击上升: 等级: 4");
	}

	@Test
	void upgradePaysFromTheFundUpToTheLevelLimit() {
		conf("每次升级公会价格", 5000);
		// The fund is still 0, so the first upgrade is refused.
		has(knights("alice /garrimex upgrade"), "[alice] [GarriMex] 公会等级已达上限或公会资金不足");
		String out = run("alice /garrimex donate 25000", "alice /garrimex upgrade", "alice /garrimex upgrade",
				"alice /garrimex upgrade", "alice /garrimex upgrade", "alice /garrimex upgrade");
		// Levels 2 to 5 cost 4 × 5000 of the 25000, leaving 5000, and the fifth upgrade stops at
		// the cap of 5. The success message reaches bob as well.
		has(out, "[bob] [GarriMex] 公会升级成功, 目前等级为 5", "[alice] [GarriMex] 公会等级已达上限或公会资金不足");
		assertEquals(5, UGAPI.getGuild("knights").getLevel());
		assertEquals(5000, UGAPI.getGuild("knights").getFund());
	}

	@Test
	void aListenerThatCancelsTheFundOrJoinChangeStopsTheWholeChange() {
		// Before the listener is registered, the fund already holds 6000 and carol's request is
		// pending.
		knights("alice /garrimex donate 6000", "carol /garrimex join knights");
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void fund(UGGuildSetfundEvent e) {
				e.setCancelled(true);
			}

			@EventHandler
			public void join(UGGuildJoinEvent e) {
				e.setCancelled(true);
			}
		}, null);
		String out = run("alice /garrimex withdraw 1000", "alice /garrimex upgrade", "alice /garrimex donate 1000",
				"alice /garrimex accept carol", "alice /garrimex view");
		// With the fund change cancelled, the upgrade fails as if the fund were short and the
		// donation is refused. With the join cancelled, accepting carol fails as if she had sent
		// no request.
		has(out, "[alice] [GarriMex] 公会等级已达上限或公会资金不足", "[alice] [GarriMex] 该玩家未发送申请或已有公会", "贡献度: 600");
		assertEquals(2, out.split("金钱不足或不足以获得贡献度").length - 1, out);
		Guild guild = UGAPI.getGuild("knights");
		// Nothing moved: the fund stays 6000 and the level 1. alice has 100000 less the 1000 fee
		// less 6000, so the withdrawal paid her nothing and the donation charged her nothing.
		assertEquals("6000.0 1 93000.0", guild.getFund() + " " + guild.getLevel() + " " + EcoUtil.getBalance("alice"));
		assertNull(UGAPI.getMember("carol"));
	}

	@Test
	void withdrawPaysTheOwnerAtTheRate() {
		String out = knights("alice /garrimex donate 2000", "alice /garrimex withdraw 1000", "bob /garrimex withdraw 1",
				"alice /garrimex withdraw 5000");
		has(out, "[alice] [GarriMex] 公会资金提取成功", "[bob] [GarriMex] 你不是会长", "[alice] [GarriMex] 金钱不足");
		assertEquals(1000, UGAPI.getGuild("knights").getFund());
		// Withdrawing 1000 pays alice 300, a rate of 0.3. The delta absorbs floating-point error
		// in that product.
		assertEquals(100000 - 1000 - 2000 + 300, EcoUtil.getBalance("alice"), 1e-9);
	}

	@Test
	void aMembersContributionAbilitiesAndTitleSurviveAReload() {
		// 6000 gives bob 600 points and his first level costs 100, leaving the 500 that the view
		// shows after the reload.
		knights("bob gets 10000", "bob /garrimex donate 6000", "bob /garrimex learn 攻击上升", "alice /garrimex title bob 骑士",
				"console /garrimex reload");
		String out = run("bob /garrimex view", "bob /garrimex donate 1000", "alice /garrimex upgrade",
				"bob /garrimex learn 攻击上升");
		has(out, "贡献度: 500", "称号: 骑士", "攻击上升: 等级: 1, 数值: 1.0", "成功将技能攻击上升修炼到2级");
	}

	@Test
	void abilityValueIsTheBaseValuePlusTheIncreaseForEachLevelAboveOne() {
		knights("alice /garrimex donate 50000", "alice /garrimex upgrade", "alice /garrimex upgrade",
				"alice /garrimex learn 攻击附加闪电", "alice /garrimex learn 攻击附加闪电", "alice /garrimex learn 攻击附加闪电",
				"alice /garrimex learn 攻击附加燃烧");
		Member alice = UGAPI.getMember("alice");
		// An unlearned ability gives 0, and 燃烧 at level 1 is its base 1.0. 闪电 at level 3 is 2.0
		// plus 1.0 for each of the two levels above one, 4.0.
		assertEquals(0, UGAPI.calculateAbilityValue(Conf.技能.攻击上升, alice));
		assertEquals(1.0, UGAPI.calculateAbilityValue(Conf.技能.攻击附加燃烧, alice));
		assertEquals(2.0 + 1.0 * 2, UGAPI.calculateAbilityValue(Conf.技能.攻击附加闪电, alice));
	}
}
