// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    PluginCommand getPluginCommand(String name);

    World getWorld(String name);

    Inventory createInventory(InventoryHolder owner, int size);

    int broadcastMessage(String message);

    ItemFactory getItemFactory();
}
