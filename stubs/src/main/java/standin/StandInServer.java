// Stand-in for a Bukkit server, the host of a plug-in: loads the plug-in jar by its plugin.yml, enables
// the economy stand-in, the permissions stand-in when asked, then the plug-in, and plays console lines
// as the players' actions (see the README and example-input.txt).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.nijikokun.bukkit.Permissions.Permissions;

public class StandInServer implements Server {
	public final Economy economy = new Economy();
	private final Permissions permissions;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
	private final Map<String, Block> blocks = new HashMap<>();
	private final PrintStream out;

	/** Starts the server in the folder, with the plug-in in the jar (or classes folder). */
	public StandInServer(File jar, boolean withPermissions, File folder, PrintStream out) throws Exception {
		this.out = out;
		// Bukkit's own setServer refuses a second server. This stub replaces the stored one, so
		// each test can start a new server.
		Bukkit.setServer(this);
		enable("Economy", economy, folder);
		permissions = withPermissions ? new Permissions() : null;
		if (permissions != null)
			enable("Permissions", permissions, folder);
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Object plugin = loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		enable((String) description.get("name"), (JavaPlugin) plugin, folder);
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: java -jar stubs/target/stubs.jar PLUGIN.jar [Permissions] < INPUT");
			return;
		}
		StandInServer server = new StandInServer(new File(args[0]), args.length > 1 && args[1].equals("Permissions"), new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			server.command(line);
		server.pluginManager.disablePlugins();
	}

	private void enable(String name, JavaPlugin plugin, File folder) {
		plugin.initialize(this, new File(folder, "plugins/" + name));
		pluginManager.enablePlugin(name, plugin);
	}

	/** Carries out one console line. */
	public void command(String line) {
		String[] words = line.trim().split(" ", 4);
		try {
			switch (words[0]) {
			case "op":
				player(words[1]).op = true;
				break;
			case "perm":
				player(words[1]);
				permissions.getHandler().grant(words[1], words[2]);
				break;
			case "bank":
				economy.openBank(words[1]);
				break;
			case "closebank":
				economy.closeBank(words[1]);
				break;
			case "money":
				economy.setMoney(words[1], Double.parseDouble(words[2]), words.length > 3 ? words[3] : null);
				break;
			case "closeaccount":
				economy.closeAccount(words[1], words.length > 2 ? words[2] : null);
				break;
			case "place":
				String[] lines = { "", "", "", "" };
				String[] written = words[3].split("\\|", -1);
				System.arraycopy(written, 0, lines, 0, Math.min(4, written.length));
				pluginManager.callEvent(new SignChangeEvent(player(words[1]), lines));
				block(words[2]).lines = lines;
				report(words[2]);
				break;
			case "click":
				pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block(words[2])));
				report(words[2]);
				break;
			case "":
				break;
			default:
				out.println("Unknown command: " + line);
			}
		} catch (RuntimeException e) {
			out.println("Cannot do '" + line + "': " + e);
		}
	}

	/** Prints the block's lines and each message that the players were sent since. */
	private void report(String block) {
		String[] lines = blocks.get(block).lines;
		out.println("sign " + block + ": " + (lines == null ? "none" : readable(String.join("|", lines))));
		for (OnlinePlayer player : players.values()) {
			for (String message : player.messages)
				out.println(player.name + ": " + readable(message));
			player.messages.clear();
		}
	}

	private static String readable(String text) {
		return text.replace('\u00A7', '&');
	}

	private OnlinePlayer player(String name) {
		return players.computeIfAbsent(name, OnlinePlayer::new);
	}

	private Block block(String name) {
		return blocks.computeIfAbsent(name, n -> new Block());
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	private static class OnlinePlayer implements Player {
		private final String name;
		private final List<String> messages = new ArrayList<>();
		private boolean op;

		OnlinePlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Messages are stored here for report to print, whereas a Bukkit player sends them to the
		 * client.
		 */
		public void sendMessage(String message) {
			messages.add(message);
		}

		public boolean isOp() {
			return op;
		}

		/**
		 * This is always true. Players are also never removed from the map, whereas a Bukkit
		 * player returns false once disconnected.
		 */
		public boolean isOnline() {
			return true;
		}
	}
}
