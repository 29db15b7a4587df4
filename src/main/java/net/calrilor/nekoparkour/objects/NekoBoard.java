/*
 * Keeps every player's NekoData keyed by UUID string and builds a cached leaderboard for each
 * parkour from it. The constructor ranks each parkour in the manager once. After that, getTop only
 * reads the cache, so rankings change only when updateTop runs again. getNekoData falls back to a
 * fresh object, which is not stored until setNekoData puts it in the map.
 */
package net.calrilor.nekoparkour.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calrilor.nekoparkour.managers.Manager;

import org.bukkit.entity.Player;

public class NekoBoard {

	private Map<String, NekoData> global = new HashMap<>();
	private Map<Parkour, Map<Integer, NekoData>> data = new HashMap<>();

	private Manager manager;

	/**
	 * The passed map becomes the live store itself; it is not copied.
	 */
	public NekoBoard(HashMap<String, NekoData> global, Manager manager) {
		this.global = global;
		this.manager = manager;

		for (Parkour parkour : manager.parkours) {
			updateTop(parkour);
		}
	}

	/**
	 * Ranks every stored player, including those with no time for this parkour, who get NekoData's
	 * default value. Positions start at 0, and the result replaces the cached ranking.
	 */
	public Map<Integer, NekoData> updateTop(Parkour parkour) {
		List<Long> number_list = new ArrayList<Long>();
		List<NekoData> oldList = new ArrayList<NekoData>();
		Map<Integer, NekoData> order = new HashMap<Integer, NekoData>();

		oldList.addAll(global.values());

		for (NekoData ndata : global.values()) {
			long value = ndata.getTime(parkour.getName()).getTime();
			number_list.add(value);
		}

		Collections.sort(number_list);

		int position = 0;
		// Each sorted value goes to the first still-unranked player with that time, who is then
		// removed, so ties take consecutive positions. Times 300, 100, 300 give position 0 to the
		// 100, and positions 1 and 2 to the two 300s in map iteration order.
		for (long value : number_list) {
			for (NekoData ndata : oldList) {
				if (ndata.getTime(parkour.getName()).getTime() == value) {
					order.put(position, ndata);
					oldList.remove(ndata);
					position++;
					break;
				}
			}
		}
		data.put(parkour, order);
		return order;
	}

	public NekoData getTop(Parkour parkour, int position) {
		// A parkour that was never ranked gives an empty map, so any position returns null.
		return data.getOrDefault(parkour, new HashMap<Integer, NekoData>()).get(position);
	}

	public Map<Integer, NekoData> getTop(Parkour parkour) {
		return data.getOrDefault(parkour, new HashMap<Integer, NekoData>());
	}

	public NekoData getNekoData(Player player) {
		return global.getOrDefault(player.getUniqueId().toString(), new NekoData(player, manager));
	}

	public void setNekoData(Player player, NekoData ndata) {
		global.put(player.getUniqueId().toString(), ndata);
	}
}
