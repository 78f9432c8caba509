// Stand-in for the Bukkit API's player actions.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
