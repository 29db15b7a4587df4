// Stand-in for PlaceholderAPI, which no registry here serves: only what NekoParkour and the stand-in server call.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin named PlaceholderAPI: it keeps the registered expansions under their identifiers.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {

    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public Map<String, PlaceholderExpansion> getExpansions() {
        return expansions;
    }
}
