package net.calrilor.nekoparkour.objects;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.calrilor.nekoparkour.NekoParkour;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A yml file in the plugin's data folder, copied from the jar's resource of the same name when it is
 * missing. The getters with a default write it in where the key is missing; update() saves them.
 */
public class NekoConfig {

	private NekoParkour plugin = NekoParkour.getInstance();

	private File file;
	private FileConfiguration config;

	public NekoConfig(String name) {
		file = new File(plugin.getDataFolder(), name);
		if (!file.exists() && plugin.getResource(name) != null) {
			plugin.saveResource(name, false);
		}
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	/**
	 * A write failure is only printed; the in-memory config keeps the data.
	 */
	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getString(String path, String value) {
		setDefault(path, value);
		return config.getString(path);
	}

	public Boolean getBoolean(String path, Boolean value) {
		setDefault(path, value);
		return config.getBoolean(path);
	}

	public List<String> getStringList(String path, List<String> value) {
		setDefault(path, value);
		return config.getStringList(path);
	}

	private void setDefault(String path, Object value) {
		if (!config.contains(path)) {
			config.set(path, value);
		}
	}

	public void update() {
		saveConfig();
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return config.getConfigurationSection(path);
	}
}
