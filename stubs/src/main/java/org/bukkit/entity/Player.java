// Stand-in for the Bukkit API's player.
package org.bukkit.entity;

public interface Player {
	String getName();

	void sendMessage(String message);

	boolean isOp();

	boolean isOnline();
}
