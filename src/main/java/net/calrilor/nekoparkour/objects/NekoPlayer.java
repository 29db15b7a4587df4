/*
 * Tracks one player's run: the current parkour, respawn point, start time, reached checkpoints and
 * checkpoint timestamps. setParkour starts or restarts a run, setLastedPoint and addCompleted
 * advance it, and removeParkour ends it. inParkour is true only while a parkour is set. Checkpoint
 * messages and teleports go through the plugin's manager.
 */
package net.calrilor.nekoparkour.objects;

import java.util.ArrayList;
import java.util.List;

import net.calrilor.nekoparkour.NekoParkour;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class NekoPlayer {

	private Player player;
	private Parkour parkour;
	/**
	 * Last point reached on the route; setParkour sets it to the start location.
	 */
	private Location lastedPoint;
	/**
	 * Where the player stood when lastedPoint was last set.
	 */
	private Location playerLast;
	private Location firstLocation;
	private List<Location> completed;
	private long startTime;
	/**
	 * Timestamps added by addTime; setParkour and removeParkour leave this list untouched.
	 */
	private List<Long> times = new ArrayList<>();
	private NekoParkour plugin;

	public String temp_title, temp_subtitle;
	public Boolean sended = false;

	public NekoPlayer(Player player, NekoParkour plugin) {
		this.player = player;
		completed = new ArrayList<>();
		this.plugin = plugin;
	}

	/**
	 * Stores the player's current position both as the respawn spot and as the place reset returns
	 * to, clears reached checkpoints and restarts the clock at now.
	 */
	public void setParkour(Parkour parkour) {
		this.parkour = parkour;
		lastedPoint = parkour.getStartLocation();
		playerLast = player.getLocation().clone();
		startTime = System.currentTimeMillis();
		firstLocation = player.getLocation().clone();

		completed = new ArrayList<>();
	}

	public Parkour getParkour() {
		return parkour;
	}

	public Player getPlayer() {
		return player;
	}

	public Location getLastedPoint() {
		return lastedPoint;
	}

	public void removeParkour() {
		parkour = null;
		lastedPoint = null;
		completed = new ArrayList<>();
		playerLast = null;
		firstLocation = null;
	}

	public void setStartTime(long time) {
		startTime = time;
	}

	public void addTime() {
		// The timestamp is stored even when checkpoint messages are disabled. <time> is the
		// elapsed time: a run started at 1000 and reaching here at 66432 shows NekoTime(65432),
		// which is 01 minutes, 05 seconds, 43 hundredths.
		long time = System.currentTimeMillis();
		times.add(time);

		if (!plugin.getConfigManager().checkpoint_enabled) {
			return;
		}

		for (String function : plugin.getConfigManager().checkpoint_data) {
			plugin.getManager().sendFunction(
					plugin.getUtils()
							.color(function.replaceAll("<current>", completed.size() + "")
									.replaceAll("<amount>", parkour.getCheckPointsLocation().size() + "")
									.replaceAll("<time>", new NekoTime(time - startTime).getTimeFormat()), player),
					player);
		}
	}

	public void sendActionBar(String text) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
				new TextComponent(text));
	}

	public void sendTitle(String title, String subtitle, int ticks) {
		// The title appears and vanishes without fading and stays for the given ticks.
		player.sendTitle(title, subtitle, 0, ticks, 0);
	}

	public void setLastedPoint(Location location) {
		lastedPoint = location;
		playerLast = player.getLocation().clone();
	}

	public Location getPlayerLast() {
		return playerLast;
	}

	public Boolean inParkour() {
		if (parkour != null) {
			return true;
		}
		return false;
	}

	public void addCompleted(Location location) {
		completed.add(location);
	}

	public List<Location> getCompleted() {
		return completed;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setFirstLocation(Location location) {
		firstLocation = location;
	}

	public Location getFirstLocation() {
		return firstLocation;
	}

	public void teleport(Location location) {
		plugin.getManager().teleport(this, location);
	}

	/**
	 * Teleports first, then setParkour re-reads the player's location and restarts the timer. This
	 * needs both a current parkour and a first location.
	 */
	public void reset() {
		teleport(firstLocation);
		setParkour(parkour);
	}
}
