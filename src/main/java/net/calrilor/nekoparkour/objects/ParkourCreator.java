/*
 * Collects the points a player marks while building a parkour and, once at least two exist, saves
 * them and registers a Parkour with the manager. Points are kept in marking order. The first
 * becomes the start, the last becomes the end, and those in between become checkpoints. Each add
 * or remove sends the configured messages to the builder, with the point written as world and
 * block coordinates.
 */
package net.calrilor.nekoparkour.objects;

import java.util.ArrayList;
import java.util.List;

import net.calrilor.nekoparkour.NekoParkour;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ParkourCreator {

	private Player player;
	private List<Location> checkpoints;
	private String name;
	/**
	 * -100 marks that no minimum was chosen; save stores -64 in its place.
	 */
	private int yMin = -100;
	private NekoParkour plugin;

	public ParkourCreator(Player player, String name, NekoParkour plugin) {
		this.player = player;
		this.name = name;
		checkpoints = new ArrayList<>();
		this.plugin = plugin;
	}

	/*
	 * Add a checkpoint to the parkour.
	 */
	public void addCheckPoint(Location location) {
		checkpoints.add(location);

		for (String function : plugin.getConfigManager().creating_add_checkpoint) {
			plugin.getManager().sendFunction(function.replaceAll("<prefix>", plugin.getConfigManager().plugin_prefix)
					.replaceAll("<checkpoint>", parseLocation(location)), player);
		}
	}

	/*
	 * Remove a checkpoint from the parkour.
	 */
	public void removeCheckPoint(Location location) {
		// Removes the first equal location. The removal message is sent even if nothing matched.
		checkpoints.remove(location);
		for (String function : plugin.getConfigManager().creating_remove_checkpoint) {
			plugin.getManager().sendFunction(function.replaceAll("<prefix>", plugin.getConfigManager().plugin_prefix)
					.replaceAll("<checkpoint>", parseLocation(location)), player);
		}
	}

	/*
	 * Check if a location is a checkpoint.
	 */
	public Boolean hasCheckpoint(Location location) {
		return checkpoints.contains(location);
	}

	/*
	 * Set the minimum Y to the parkour.
	 */
	public void setYMin(int min) {
		yMin = min;
	}

	/*
	 * Checks requeriments and create and save the parkour.
	 */
	public Boolean save() {
		// Fewer than two points cannot give both a start and an end, so the builder is told the
		// current count and nothing is saved.
		if (checkpoints.size() < 2) {
			for (String function : plugin.getConfigManager().creating_need_more) {
				plugin.getManager().sendFunction(function.replace("<parkour>", name)
						.replaceAll("<checkpoint>", checkpoints.size() + ""), player);
			}

			return false;
		}

		FileConfiguration config = plugin.getConfigManager().parkour_config.getConfig();
		// The file receives every point, start and end included, as "world x y z" strings.
		config.set("Parkours." + name + ".checkpoints", parseLocations(checkpoints));
		config.set("Parkours." + name + ".minY", yMin == -100 ? -64 : yMin);

		plugin.getConfigManager().parkour_config.saveConfig();

		// The saved messages go out before the Parkour is built and registered.
		for (String function : plugin.getConfigManager().creating_saved) {
			plugin.getManager().sendFunction(function.replace("<parkour>", name), player);
		}

		Location start = null;
		Location end = null;
		List<Location> locs = new ArrayList<>();

		// With points [P1, P2, P3, P4], start is P1, locs fills with P2, P3 and P4, and end is P4.
		// The removal below then leaves [P2, P3].
		for (Location location : checkpoints) {
			if (start == null) {
				start = location;
				continue;
			} else {
				locs.add(location);
				end = location;
			}
		}
		// The last element is the end. With only two points, locs becomes empty.
		locs.remove(locs.size() - 1);

		Parkour parkour = new Parkour(name, locs, start, end, (yMin == -100 ? -64 : yMin));
		plugin.getManager().parkours.add(parkour);
		// Keyed by start location, so the parkour can be found from the point where a run begins.
		plugin.getManager().parkours_start.put(start, parkour);

		return true;
	}

	private List<String> parseLocations(List<Location> locations) {
		List<String> end = new ArrayList<>();

		for (Location location : locations) {
			end.add(parseLocation(location));
		}

		return end;
	}

	/**
	 * Block coordinates are floored, so 10.7 is written as 10 and -0.5 as -1.
	 */
	private String parseLocation(Location location) {
		return location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " "
				+ location.getBlockZ();
	}

	public String getName() {
		return name;
	}
}
