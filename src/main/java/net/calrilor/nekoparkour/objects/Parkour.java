/*
 * Holds one parkour route: the start, the intermediate checkpoints in order, the end, the lowest
 * allowed Y and optional flags. getNextCheckpoint walks the ordered checkpoint list to find what
 * follows a reached point.
 */
package net.calrilor.nekoparkour.objects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calrilor.nekoparkour.enums.Flag;
import net.calrilor.nekoparkour.enums.FlagValue;

import org.bukkit.Location;

public class Parkour {

	private String name;
	private List<Location> checkpoints;
	private Location start, end;
	private int minY;
	private Map<Flag, FlagValue> flags;

	public Parkour(String name, List<Location> checkpoints, Location start, Location end, int minY) {
		this.name = name;
		this.checkpoints = checkpoints;
		this.start = start;
		this.end = end;
		this.minY = minY;
		// The five-argument constructor starts with no flags; the other keeps the given flag map
		// itself.
		flags = new HashMap<>();
	}

	public Parkour(String name, List<Location> checkpoints, Location start, Location end, int minY,
			Map<Flag, FlagValue> flags) {
		this.name = name;
		this.checkpoints = checkpoints;
		this.start = start;
		this.end = end;
		this.minY = minY;
		this.flags = flags;
	}

	public String getName() {
		return name;
	}

	public Location getStartLocation() {
		return start;
	}

	public Location getEndLocation() {
		return end;
	}

	public List<Location> getCheckPointsLocation() {
		return checkpoints;
	}

	public int getYMin() {
		return minY;
	}

	public void setMinY(int value) {
		minY = value;
	}

	public Map<Flag, FlagValue> getSettedFlags() {
		return flags;
	}

	public FlagValue getFlag(Flag flag) {
		// Flags that were never set read as FlagValue.NONE.
		return flags.getOrDefault(flag, FlagValue.NONE);
	}

	public void setFlag(Flag flag, FlagValue value) {
		flags.put(flag, value);
	}

	/*
	 * Return the next checkpoint after location.
	 */
	public Location getNextCheckpoint(Location location) {
		// From the start, the first checkpoint follows, unless the list is empty.
		if (location.equals(start) && !checkpoints.isEmpty()) {
			return checkpoints.get(0);
		}

		Boolean found = false;

		// Skips up to and including the matching checkpoint and returns the one after it. With [A,
		// B, C], A gives B and C gives null.
		for (Location checkpoint : checkpoints) {
			if (!found) {
				if (checkpoint.equals(location)) {
					found = true;
				}
				continue;
			}
			return checkpoint;
		}

		// Also reached when the location matches no checkpoint, or is the start with no
		// checkpoints. The end location is never returned here.
		return null;
	}
}
