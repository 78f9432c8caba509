// Stand-in for the Bukkit API's plug-in manager: enables plug-ins by name and hands each event to the
// listeners registered for its type.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<Event.Type, List<Listener>> listeners = new EnumMap<>(Event.Type.class);

	public void enablePlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
		plugin.onEnable();
	}

	public void disablePlugins() {
		for (Plugin plugin : plugins.values())
			plugin.onDisable();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
	}

	/** Hands the event to each listener registered for its type; one that throws is reported. */
	public void callEvent(Event event) {
		for (Listener listener : listeners.getOrDefault(event.getType(), new ArrayList<>())) {
			try {
				if (event instanceof SignChangeEvent)
					((BlockListener) listener).onSignChange((SignChangeEvent) event);
				else
					((PlayerListener) listener).onPlayerInteract((PlayerInteractEvent) event);
			} catch (RuntimeException e) {
				System.err.println("Could not pass event " + event.getType() + " to " + listener);
				e.printStackTrace();
			}
		}
	}
}
