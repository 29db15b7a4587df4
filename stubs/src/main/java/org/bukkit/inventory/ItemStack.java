// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone();
    }

    /**
     * Always true, and it keeps a copy without Spigot's check that the meta applies to this
     * material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    // Written as material, amount, name and lore; deserialize reads the same keys back.
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("material", type.name());
        result.put("amount", amount);
        ItemMeta itemMeta = getItemMeta();
        if (itemMeta.getDisplayName() != null) {
            result.put("name", itemMeta.getDisplayName());
        }
        if (itemMeta.getLore() != null) {
            result.put("lore", itemMeta.getLore());
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        // A missing amount fails on unboxing here; Spigot's deserialize takes it as one.
        ItemStack item = new ItemStack(Material.valueOf((String) args.get("material")), (Integer) args.get("amount"));
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName((String) args.get("name"));
        itemMeta.setLore((List<String>) args.get("lore"));
        item.setItemMeta(itemMeta);
        return item;
    }
}
