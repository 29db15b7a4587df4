/*
 * Holds one player's time per parkour name, read from or written to the board configuration under
 * the player's UUID. One constructor loads stored times from the file, and the other starts empty
 * for an online player. setTime saves to disk on every call. Construction needs the NekoParkour
 * instance to already exist.
 */
package net.calrilor.nekoparkour.objects;

import java.util.HashMap;
import java.util.Map;

import net.calrilor.nekoparkour.NekoParkour;
import net.calrilor.nekoparkour.managers.Manager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class NekoData {

	String uuid;
	String player;
	Map<String, NekoTime> board = new HashMap<>();
	private NekoParkour plugin = NekoParkour.getInstance();
	NekoConfig config = plugin.getConfigManager().board_config;

	public NekoData(String uuid, Manager manager) {
		FileConfiguration config = plugin.getConfigManager().board_config.getConfig();
		this.uuid = uuid;

		// The name is read inside the loop, so a UUID with no stored times keeps a null name.
		if (config.getConfigurationSection(uuid + ".times") != null) {
			for (String parkour : config.getConfigurationSection(uuid + ".times").getKeys(false)) {
				long time = config.getInt(uuid + ".times." + parkour + ".time");

				NekoTime nekotime = new NekoTime(time);

				player = config.getString(uuid + ".name");
				board.put(parkour, nekotime);
			}
		}
	}

	public NekoData(Player player, Manager manager) {
		this.uuid = player.getUniqueId().toString();
		this.player = player.getName();
	}

	/**
	 * Overwrites any earlier time for that parkour without comparing, then writes the time and
	 * current name and saves the file.
	 */
	public void setTime(String parkour, long value) {
		NekoTime time = new NekoTime(value);
		board.put(parkour, time);

		config.getConfig().set(uuid + ".times." + parkour + ".time", time.getTime());
		config.getConfig().set(uuid + ".name", player);
		config.saveConfig();
	}

	public NekoTime getTime(String parkour) {
		// A parkour with no stored time yields 999999999 rather than null, so ranking always has a
		// comparable value.
		return board.getOrDefault(parkour, new NekoTime(999999999));
	}

	public String getPlayerName() {
		return player;
	}

	public void setPlayerName(String name) {
		player = name;
	}
}
