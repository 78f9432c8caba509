// Stand-in for the Bukkit API's server, as its plug-ins see it.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	/** The online player of that name, or null. */
	Player getPlayer(String name);

	PluginManager getPluginManager();
}
