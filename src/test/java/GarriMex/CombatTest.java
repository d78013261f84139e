/*
 * Checks how learned abilities change combat damage. Each test buys contribution for bob through
 * learn, scripts a hit or shot through run, and reads the damage and effects printed for the
 * victim. An ability acts only while it is enabled in conf.yml. Attack bonuses raise the damage
 * dealt and defence bonuses lower the damage taken. The fire, lightning and wither that a hit adds
 * are later dealt at the ability's own value.
 */
package GarriMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

class CombatTest extends ServerFixture {
	/** bob donates for contribution and learns the abilities named */
	void learn(String... abilities) {
		knights("bob gets 20000", "bob /garrimex donate 20000");
		for (String ability : abilities)
			has(run("bob /garrimex learn " + ability), "修炼到1级");
	}

	@Test
	void attackAbilitiesRaiseTheDamageAndAddFireLightningAndWither() {
		learn("百分比攻击上升", "攻击上升", "攻击附加燃烧", "攻击附加闪电", "攻击附加凋零");
		// Both bonuses together take 10 to 12.0 and 20 to 23.0. The flat 攻击上升 adds 1, as the next
		// test's 11.0 shows, and the percentage part grows with the hit, 1 then 2, so it is not
		// taken on the already raised 11.
		has(run("bob hits carol 10"), "[world] lightning strikes 0.0 64.0 0.0", "[console] damage 12.0",
				"[console] carol: fire ticks 60, effects [WITHER 100 ticks amplifier 1]");
		has(run("bob shoots alice 20"), "[console] damage 23.0", "alice: fire ticks 60");
	}

	@Test
	void aDisabledAbilityDoesNothing() {
		learn("攻击上升", "攻击附加燃烧", "攻击附加闪电");
		conf("技能.攻击附加燃烧.是否启用", false);
		conf("技能.攻击附加闪电.是否启用", false);
		String out = run("bob hits carol 10");
		has(out, "[console] damage 11.0", "carol: fire ticks 0, effects []");
		assertFalse(out.contains("lightning"), out);
	}

	@Test
	void defenceAbilitiesLowerTheDamageNeverBelowZero() {
		learn("百分比防御上升", "防御上升");
		// 10 drops to 8.0, while 1 would go below zero after both reductions and is held at 0.0.
		has(run("carol hits bob 10"), "[console] damage 8.0");
		has(run("carol hits bob 1"), "[console] damage 0.0");
	}

	@Test
	void fireLightningAndWitherSetTheirDamageOnTheOneHitOnly() {
		learn("攻击附加燃烧", "攻击附加闪电", "攻击附加凋零");
		run("bob hits carol 10");
		Player carol = Bukkit.getPlayerExact("carol");
		Entity lightning = new Entity(null, carol.getLocation()) {
		};
		// The lightning and the fire and wither ticks that bob's hit left on carol are dealt at
		// the ability values, 2.0 for lightning and 1.0 for fire and wither, instead of the
		// event's 5. Lightning striking bob keeps its 5.0.
		assertEquals("2.0 1.0 1.0 5.0",
				damage(new EntityDamageByEntityEvent(lightning, carol, DamageCause.LIGHTNING, 5)) + " "
						+ damage(new EntityDamageEvent(carol, DamageCause.FIRE_TICK, 5)) + " "
						+ damage(new EntityDamageEvent(carol, DamageCause.WITHER, 5)) + " "
						+ damage(new EntityDamageByEntityEvent(lightning, Bukkit.getPlayerExact("bob"), DamageCause.LIGHTNING, 5)));
	}

	/** what is left of the damage, raised as the server raises it: burning and wither come from no entity */
	static double damage(EntityDamageEvent event) {
		// callEvent runs the registered listeners, the plug-in's among them, so the damage read
		// back is what they left.
		Bukkit.getPluginManager().callEvent(event);
		return event.getDamage();
	}
}
