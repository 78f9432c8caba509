/*
 * Runs the plug-in's start-up. It first sets up the configuration through ATMProps, then registers
 * the sign-change listener and the interact listener, and only the interact listener also gets the
 * props. It then stores the Permissions plug-in's handler in a static field, which stays null when
 * no plug-in is named "Permissions". Last, it picks the economy through Methods, and Method stays
 * null when none is found.
 */
package me.DaldaVel.ATM;

import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;
import com.nijikokun.register.payment.Method;
import com.nijikokun.register.payment.Methods;

public class ATM extends JavaPlugin {
	public Method Method;
	public static PermissionHandler permissionHandler;
	private final ATMProps props = new ATMProps(this);

	@Override
	public void onEnable()
	{
		props.doConfig();

		PluginManager pm = getServer().getPluginManager();
		pm.registerEvent(Event.Type.SIGN_CHANGE, new ATMBlockListener(this), Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_INTERACT, new ATMPlayerListener(this, props), Event.Priority.Normal, this);

		Plugin permissions = pm.getPlugin("Permissions");
		// This runs on every enable, so a later enable without the Permissions plug-in sets the
		// shared static handler back to null.
		permissionHandler = permissions == null ? null : ((Permissions) permissions).getHandler();

		if(Methods.setMethod(pm))
			Method = Methods.getMethod();
		else
			System.out.println("[ATM] No economy plug-in found!");
		System.out.println("[ATM] enabled.");
	}

	@Override
	public void onDisable()
	{
		System.out.println("[ATM] disabled.");
	}
}
