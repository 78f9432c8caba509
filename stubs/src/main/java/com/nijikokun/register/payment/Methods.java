// Stand-in for the economy bridge's lookup: picks the economy among the enabled plug-ins.
package com.nijikokun.register.payment;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class Methods {
	private static Method method;

	public static boolean setMethod(PluginManager manager) {
		method = null;
		for (Plugin plugin : manager.getPlugins())
			if (plugin instanceof Method)
				method = (Method) plugin;
		return method != null;
	}

	public static Method getMethod() {
		return method;
	}
}
