package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for Bukkit's PluginManager: keeps the listeners' handler methods
 * and calls them in priority order.
 */
public class PluginManager {
	private record Handler(Listener listener, Method method, EventHandler info) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if (info != null && method.getParameterCount() == 1) {
				method.setAccessible(true);
				handlers.add(new Handler(listener, method, info));
			}
		}
		handlers.sort(Comparator.comparing(h -> h.info().priority()));
	}

	/** calls every handler whose parameter type the event is an instance of */
	public void callEvent(Event event) {
		for (Handler h : new ArrayList<>(handlers)) {
			if (!h.method().getParameterTypes()[0].isInstance(event) || h.info().ignoreCancelled()
					&& event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			// A handler that throws stops the whole call here, unlike Bukkit, which logs the error
			// and goes on to the next handler.
			try {
				h.method().invoke(h.listener(), event);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), ex);
			}
		}
	}
}
