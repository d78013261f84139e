/*
 * Plays the team subcommands inside knights, where team makes carol a third member and alice a
 * team leader. It covers requests, accept and reject, kick, leave, disband, the size limit,
 * friendly fire and shared experience. Results are read from the printed lines, from UGAPI and
 * from the player and team files.
 */
package GarriMex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriMex.Handler.UGAPI;

import mclib.Handler.Files.FileLoader;

import org.junit.jupiter.api.Test;

class TeamTest extends ServerFixture {
	/** knights with carol as a third member, and alice leading a team */
	String team(String... more) {
		knights("carol /garrimex join knights", "alice /garrimex accept carol", "alice /garrimex team create");
		return run(more);
	}

	@Test
	void teamRequestsMembersAndDisband() {
		String out = team("alice /garrimex team create", "bob /garrimex team join alice", "carol /garrimex team join alice",
				"alice /garrimex team accept", "alice /garrimex team reject carol", "alice /garrimex team accept bob",
				"bob /garrimex team accept carol", "carol /garrimex team view bob", "carol /garrimex team list");
		has(out, "[alice] [GarriMex] 你已经加入了队伍", "[alice] [GarriMex] bob申请加入队伍", "[bob] [GarriMex] 入队申请发送成功",
				"[alice] [GarriMex] 申请入队: [", "[carol] [GarriMex] alice拒绝了你的入队请求", "[bob] [GarriMex] bob加入队伍",
				"[alice] [GarriMex] 你同意了bob的入队请求", "[bob] [GarriMex] 你不是队长", "[carol] [GarriMex] 团队规模: 2",
				"[carol] [GarriMex] 本公会团队: [alice]");
		out = run("alice /garrimex team kick bob", "bob /garrimex team join alice", "alice /garrimex team accept bob",
				"bob /garrimex team leave", "alice /garrimex team leave", "alice /garrimex team disband",
				"bob /garrimex team view");
		has(out, "[alice] [GarriMex] 你将bob踢出了团队", "[bob] [GarriMex] 你将离开了团队", "[alice] [GarriMex] 你不在团队中或是队长",
				"[alice] [GarriMex] 你解散了团队", "[bob] [GarriMex] 玩家 bob 未加入队伍");
		assertNull(UGAPI.getTeam("alice"));
		assertFalse(file("teams/alice.dat").exists());
		FileLoader bob = new FileLoader(file("players/bob.dat"));
		bob.load();
		// Disbanding also clears the team key from a former member's file.
		assertNull(bob.get("data.team"));
	}

	@Test
	void aFullTeamTakesNoMoreRequests() {
		// With a limit of 2, alice and bob fill the team, so carol's request is refused.
		conf("组队.人数上限", 2);
		has(team("bob /garrimex team join alice", "alice /garrimex team accept bob", "carol /garrimex team join alice"),
				"[carol] [GarriMex] 你已经提交过申请、或已加入团队");
	}

	@Test
	void friendlyFireIsCancelledWhileEitherTeammateHasItOff() {
		String out = team("bob /garrimex team join alice", "alice /garrimex team accept bob", "bob hits alice 10",
				"bob shoots alice 10", "carol hits alice 10", "bob /garrimex team friendfire", "bob hits alice 10");
		has(out, "[bob] [GarriMex] 你关闭了队伤, 无法攻击", "[bob] [GarriMex] 队伤模式: 开", "[bob] [GarriMex] 对方关闭了队伤, 无法攻击");
		// bob's first hit and shot are cancelled and carol's 10 lands. After bob turns friendly
		// fire on, his hit is still cancelled because alice has it off.
		assertTrue(out.matches("(?s)(.*?hit cancelled){2}.*?damage 10\\.0.*?hit cancelled.*"), out);
		has(run("alice /garrimex team friendfire", "bob shoots alice 10"), "[console] damage 10.0");
	}

	@Test
	void experienceIsSharedWithNearbyTeammates() {
		team("bob /garrimex team join alice", "alice /garrimex team accept bob");
		// 10 experience is split evenly between alice and bob, and carol, not a teammate, gets
		// none.
		has(run("alice gains 10"), "alice=5 bob=5 carol=0");
		// Totals accumulate. With bob 60 blocks away, or later in another world, he gets no share
		// and alice takes all 10.
		has(run("bob moves world 60 64 0", "alice gains 10"), "alice=15 bob=5");
		has(run("bob moves nether 0 64 0", "alice gains 10"), "alice=25 bob=5");
		conf("组队.是否跨世界共享经验", true);
		// With cross-world sharing on, the two split again, 5 each.
		has(run("alice gains 10"), "alice=30 bob=10");
	}
}
