/*
 * Describes a configured menu item and turns it into an ItemStack for a given player, coloring the
 * name and lore through the plugin utilities. The functions list is handed back unchanged for
 * callers to run.
 */
package net.calrilor.nekoparkour.objects;

import java.util.ArrayList;
import java.util.List;

import net.calrilor.nekoparkour.NekoParkour;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NekoItem {

	private String name;
	private int slot;
	private String material;
	private List<String> lore;
	private List<String> functions;

	private NekoParkour plugin = NekoParkour.getInstance();

	public NekoItem(String name, int slot, String material, List<String> lore, List<String> functions) {
		this.name = name;
		this.slot = slot;
		this.material = material;
		this.lore = lore;
		this.functions = functions;
	}

	public ItemStack getItem(Player player) {
		NekoPlayer nplayer = plugin.getManager().getPlayer(player);

		// Material.valueOf throws IllegalArgumentException when the uppercased name matches no
		// material.
		ItemStack item = new ItemStack(Material.valueOf(material.toUpperCase()));
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(plugin.getUtils().color(name, player));

		List<String> nlore = new ArrayList<>();
		// With null or empty lore, the meta keeps no lore. Otherwise each line has <parkour>
		// replaced by the player's current parkour name, so the player must be in a parkour.
		if (lore != null && !lore.isEmpty()) {
			for (String text : lore) {
				String ntext = plugin.getUtils().color(text.replace("<parkour>", nplayer.getParkour().getName()),
						player);
				nlore.add(ntext);
			}
			meta.setLore(nlore);
		}

		item.setItemMeta(meta);
		return item;
	}

	public int getSlot() {
		return slot;
	}

	public List<String> getFunctions() {
		return functions;
	}

	public String replace(String value, String replace) {
		return value.replaceAll(value, replace);
	}
}
