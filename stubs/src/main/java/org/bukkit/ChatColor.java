// Stand-in for the Bukkit API's chat colours: each gives its colour code, \u00A7 and a character.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
