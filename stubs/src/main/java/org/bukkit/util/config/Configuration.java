// Stand-in for the Bukkit API's YAML configuration file, with top-level keys, read and written by
// SnakeYAML.
package org.bukkit.util.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Configuration {
	private final File file;
	private Map<String, Object> root = new LinkedHashMap<>();

	public Configuration(File file) {
		this.file = file;
	}

	/** Reads the file; a missing one leaves the configuration empty. */
	public void load() {
		if (!file.exists())
			return;
		try (Reader in = new FileReader(file)) {
			Map<String, Object> loaded = new Yaml().load(in);
			if (loaded != null)
				root = loaded;
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	/** Writes the file, creating its folder. */
	public boolean save() {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(root, out);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void setProperty(String path, Object value) {
		root.put(path, value);
	}

	public Object getProperty(String path) {
		return root.get(path);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = root.get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	/** A whole number reads as a double too. */
	public double getDouble(String path, double def) {
		Object value = root.get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}
}
