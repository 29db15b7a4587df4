// Stand-in for PlaceholderAPI, which no registry here serves: only what NekoParkour and the stand-in server call.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public boolean canRegister() {
        return true;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        if (!canRegister()) {
            return false;
        }
        // Stores it straight in the map; PlaceholderAPI's manager also fires a cancellable
        // register event.
        JavaPlugin.getPlugin(PlaceholderAPIPlugin.class).getExpansions().put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
