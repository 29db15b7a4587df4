/*
 * Bukkit plugin entry point: on enable it builds the shared Utils, ConfigManager and Manager,
 * registers a ParkourPapi instance, then wires the nekoparkour command executor, its tab completer
 * and the ParkourListener. Other classes reach these services through the getters or through
 * getInstance. On disable, every player still in a parkour is made to leave it.
 */
package net.calrilor.nekoparkour;

import net.calrilor.nekoparkour.commands.CommandCompleter;
import net.calrilor.nekoparkour.commands.Commands;
import net.calrilor.nekoparkour.events.listeners.ParkourListener;
import net.calrilor.nekoparkour.managers.ConfigManager;
import net.calrilor.nekoparkour.managers.Manager;
import net.calrilor.nekoparkour.objects.NekoPlayer;
import net.calrilor.nekoparkour.utils.ParkourPapi;
import net.calrilor.nekoparkour.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class NekoParkour extends JavaPlugin {

    Utils utils;
    ConfigManager configmanager;
    Manager manager;

    /**
     * Read by the command handler to decide whether the no-argument banner shows a clickable
     * download link; it starts false.
     */
    public Boolean exist_new_version = false;

    @Override
    public void onEnable() {
        // initClass runs first so the getters already return the built services when the command
        // handlers and the listener are created.
        initClass();
        initCommands();
        initListeners();
    }

    private void initListeners() {
        this.getServer().getPluginManager().registerEvents(new ParkourListener(this), this);
    }

    private void initCommands() {
        Bukkit.getPluginCommand("nekoparkour").setExecutor(new Commands(this));
        Bukkit.getPluginCommand("nekoparkour").setTabCompleter(new CommandCompleter());
    }

    private void initClass() {
        this.utils = new Utils(this);
        this.configmanager = new ConfigManager();
        this.manager = new Manager(this);
        new ParkourPapi().register();

    }

    @Override
    public void onDisable() {
        for(NekoPlayer nplayer : manager.players.values()) {
            if(nplayer.inParkour()) manager.leaveParkour(nplayer.getPlayer());
        }
    }

    public Utils getUtils() {
        return utils;
    }

    public ConfigManager getConfigManager () {
        return this.configmanager;
    }

    public Manager getManager() {
        return this.manager;
    }

    public static NekoParkour getInstance() {
        return JavaPlugin.getPlugin(NekoParkour.class);
    }

}
