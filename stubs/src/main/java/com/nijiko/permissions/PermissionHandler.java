// Stand-in for the permissions plug-in's handler: a player has the nodes granted to him, no others.
package com.nijiko.permissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public class PermissionHandler {
	private final Map<String, Set<String>> nodes = new HashMap<>();

	public boolean has(Player player, String node) {
		return nodes.containsKey(player.getName()) && nodes.get(player.getName()).contains(node);
	}

	public void grant(String player, String node) {
		nodes.computeIfAbsent(player, p -> new HashSet<>()).add(node);
	}
}
