/*
 * Checks that another listener can steer guild creation and ownership handover. The inner Other
 * records the name of each guild event it hears, cancels creation or delivery through the shared
 * cancel flag, and always sets the creation price to 0. The single test flips cancel between steps
 * to see both outcomes.
 */
package GarriMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import GarriMex.Events.Guild.UGGuildDeliverEvent;
import GarriMex.Events.Guild.UGGuildEvent;
import GarriMex.Events.Guild.UGGuildPreCreateEvent;
import GarriMex.Handler.UGAPI;

import java.util.ArrayList;
import java.util.List;

import mclib.Handler.EcoUtil;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class EventsTest extends ServerFixture {
	final List<String> seen = new ArrayList<>();
	boolean cancel;

	/** another plug-in's listener: records the guild events, cancels or frees creation and delivery */
	class Other implements Listener {
		@EventHandler
		public void preCreate(UGGuildPreCreateEvent e) {
			e.setCancelled(cancel);
			e.setPrice(0);
		}

		@EventHandler
		public void guild(UGGuildEvent e) {
			seen.add(e.getClass().getSimpleName());
			if (e instanceof UGGuildDeliverEvent)
				((UGGuildDeliverEvent) e).setCancelled(cancel);
		}
	}

	@Test
	void anotherPluginCancelsOrPricesCreationAndHearsTheGuildEvents() {
		Bukkit.getPluginManager().registerEvents(new Other(), null);
		cancel = true;
		// With cancel on, the pre-create event is cancelled, so no guild knights exists
		// afterwards.
		run("alice joins", "bob joins", "alice gets 1000", "alice /garrimex create knights");
		assertNull(UGAPI.getGuild("knights"));
		cancel = false;
		knights("alice /garrimex donate 5000", "alice /garrimex upgrade", "alice /garrimex deliver bob");
		// The price of 0 means founding took no fee. alice keeps the 1000 she was given first and
		// loses only the 5000 she donated.
		assertEquals(100000 + 1000 - 5000, EcoUtil.getBalance("alice"));
		// the founder becomes owner through setOwnerName, before the creation is announced on the next tick
		assertEquals(List.of("UGGuildDeliverEvent", "UGGuildCreatedEvent", "UGGuildJoinEvent", "UGGuildUpgradeEvent",
				"UGGuildDeliverEvent"), seen.stream().filter(n -> !n.startsWith("UGGuildSet")).toList());
		cancel = true;
		run("bob /garrimex deliver alice");
		// The cancelled delivery leaves bob as owner.
		assertEquals("bob", UGAPI.getGuild("knights").getOwnerName());
	}
}
