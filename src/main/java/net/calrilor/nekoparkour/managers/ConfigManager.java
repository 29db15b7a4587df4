/*
 * Loads the plugin's settings from config.yml into public fields that other classes read directly.
 * The settings are text formats, lists of "[action] text" lines for each parkour event along with
 * switches that turn them on, messages for creating a parkour, single-line messages, and the items
 * handed out in parkour, keyed by slot. Every getter is given a built-in default, so a missing key
 * still yields a usable value. The constructor opens the parkours.yml and board.yml wrappers once,
 * and Manager reads them later. reloadConfig reruns loadConfig, which rebuilds every field from a
 * fresh config.yml wrapper.
 */
package net.calrilor.nekoparkour.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calrilor.nekoparkour.objects.NekoConfig;
import net.calrilor.nekoparkour.objects.NekoItem;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager{

    public FileConfiguration config;
    /**
     * Manager.loadParkours reads the "Parkours" section from this wrapper.
     */
    public NekoConfig parkour_config;
    /**
     * Manager.loadData treats each top-level key in this wrapper as one player's leaderboard
     * entry.
     */
    public NekoConfig board_config;

    /**
     * The default uses the placeholders <minutes>, <seconds> and <decimal>.
     */
    public String time_format;
    public String top_format;
    public String top_no_data_format;

    public Boolean start_enabled;
    /**
     * Each entry has the form "[action] text" and is run by Manager.sendFunction when a player
     * joins, after <parkour> and <time> are filled in.
     */
    public List<String> start_data;

    public Boolean checkpoint_enabled;
    public List<String> checkpoint_data;

    public Boolean end_enabled;
    /**
     * Manager.winnerParkour falls back to these lines when the run beats neither the personal
     * record nor the global record.
     */
    public List<String> end_data;

    public Boolean personal_enabled;
    /**
     * Manager.winnerParkour uses these lines instead of end_data when the run beats the player's
     * saved time.
     */
    public List<String> personal_data;

    public Boolean global_enabled;
    /**
     * Manager.winnerParkour uses these lines when the run beats the top entry or there is no top
     * entry yet, and they win over personal_data.
     */
    public List<String> global_data;

    public List<String> creating_start;
    public List<String> creating_save_remember;
    public List<String> creating_need_more;
    public List<String> creating_setted_y;
    public List<String> creating_saved;
    public List<String> creating_already;
    public List<String> creating_cancel;
    public List<String> creating_add_checkpoint;
    public List<String> creating_remove_checkpoint;
    public String already_exist;
    public String removed_parkour;
    public String no_permission;
    public String no_exist;
    public String create_arg;
    public String not_creating;
    public String setmin_arg_error;

    public String plugin_prefix;

    public String reloaded;
    
    public String set_flag_arg_error;
    public String set_flag;

    /**
     * When this is true, Manager.joinParkour empties the player's inventory after saving a copy
     * and before placing the parkour items.
     */
    public Boolean clear_inventory;

    public ConfigManager(){
        this.parkour_config = new NekoConfig("parkours.yml");
        this.board_config = new NekoConfig("board.yml");
        loadConfig();
    }

    /**
     * Maps a slot number to the item that Manager.setParkourInventory puts there. Two configured
     * items with the same slot leave only the one read last.
     */
    public Map<Integer, NekoItem> inventory_items = new HashMap<>();

    /**
     * Can be called again at runtime. Each field is overwritten, and the item map is emptied and
     * rebuilt, so nothing from the previous load survives except the two wrappers made in the
     * constructor.
     */
    public void loadConfig(){
        NekoConfig config = new NekoConfig("config.yml");
        this.plugin_prefix = config.getString("plugin_prefix", "&#00cccc[&#ffff00&oN&#ffff33&oe&#ffff80&ok&#ffffb3&oo&#ffb366&oParkour&#00cccc]");
        this.time_format = config.getString("text_format.time_format", "<minutes>:<seconds>.<decimal>");
        this.top_format = config.getString("text_format.top_format", "&c<position>)&e <player> &7<time>");
        this.top_no_data_format = config.getString("text_format.top_no_data_format", "&c&l<position>) &7&oNo data");
        this.start_enabled = config.getBoolean("ingame_config.start_parkour.enabled", true);
        this.start_data = config.getStringList("ingame_config.start_parkour.functions",
                getList("[title] &#2aeaa7Starting parkour!", "[subtitle] &#9be665<time>"));
        // The "current" and "amount" placeholders in this default are not filled in anywhere in
        // this class or in Manager.
        this.checkpoint_enabled = config.getBoolean("ingame_config.checkpoint_parkour.enabled", true);
        this.checkpoint_data = config.getStringList("ingame_config.checkpoint_parkour.functions",
                getList("[title] &#f0a3df¡Checkpoint! &7[&#e665ca<current>&#ecec89/&#e665ca<amount>&7]", "[subtitle] &#9be665<time>"));
        this.end_enabled = config.getBoolean("ingame_config.end_parkour.enabled", true);
        this.end_data = config.getStringList("ingame_config.end_parkour.functions",
                getList("[title] &#ebed64Parkour finished!",
                        "[subtitle] &#eff184you have not beaten your record &#9be665<time>",
                        "[message] &#eb5671You have not broken your record of &7<lasted_time>",
                        "[message] &#eff184your current time was &7<time>"));
        this.personal_enabled = config.getBoolean("ingame_config.broken_personal_record.enabled", true);
        this.personal_data = config.getStringList("ingame_config.broken_personal_record.functions",
                getList("[title] &#e65bd9¡New personal record!", "[subtitle] &#9be665<time>",
                        "[broadcast] &#67c0e9<player> &#8bcfeehas a new record in &#67c0e9<parkour> &7<time>"));
        this.global_enabled = config.getBoolean("ingame_config.broken_global_record.enabled", true);
        this.global_data = config.getStringList("ingame_config.broken_global_record.functions",
                getList("[title] &#78ec5b¡New global record! &#9be665<time>",
                        "[subtitle] &#dbec5bCongratulations!",
                        "[broadcast] &#90ee8bNew record in &#6ee967<parkour> &#eeef7b1) <player> &#9be665<time>"));
        this.creating_start = config.getStringList("creating_config.start_create",
                getList("[message] &3&m---------------------------------------------",
                        "[message] <prefix> &#ff99ffCreating parkour &#ffb3ff<parkour>&#ff99ff...",
                        "[message] &7↳ &fPlace the pressure plates in order...",
                        "[message] &7↳ &fSelect the minimum height with &#ffff4d/<command> setMinY <parkour> &7<number>",
                        "[message] &7↳ &fSave the parkour with &#ffff4d/<command> save",
                        "[message] &3&m---------------------------------------------"));
        this.creating_save_remember = config.getStringList("creating_config.save_remember",
                getList("[message] <prefix> &fYou can use &#ffff4d/<command> save &fto &asave &fthe parkour!"));
        this.creating_need_more = config.getStringList("creating_config.error_insufficient_checkpoint", getList("[message] <prefix> &cYou need 2 or more checkpoints"));
        this.creating_setted_y = config.getStringList("creating_config.setted_min_y", getList("[message] <prefix> &fYou have set the minimum height to &a<height>"));
        this.creating_saved = config.getStringList("creating_config.saved_parkour", getList("[message] <prefix> &fYou have &asaved &fthe parkour &7<parkour>"));
        this.creating_already = config.getStringList("creating_config.already_creating", getList("[message] <prefix> &fUse &#ffff4d/<command> save &for &#ffff4d/<command> cancel"));
        this.creating_cancel = config.getStringList("creating_config.cancel", getList("[message] <prefix> &cyou have canceled the creation of &7<parkour>"));
        this.creating_add_checkpoint = config.getStringList("creating_config.add_checkpoint", getList("[message] <prefix> &aYou have added the checkpoint &7<checkpoint>"));
        this.creating_remove_checkpoint = config.getStringList("creating_config.remove_checkpoint", getList("[message] <prefix> &aYou have removed the checkpoint &7<checkpoint>"));
        this.already_exist = config.getString("other_config.already_exist", "<prefix> &cThis parkour already exists... try another name!");
        this.removed_parkour = config.getString("other_config.removed_parkour", "<prefix> &fYou have &cdeleted &fparkour &7<parkour>");
        this.no_permission = config.getString("other_config.no_permission", "<prefix> &cYou do not have permission to use this command");
        this.no_exist = config.getString("other_config.no_exist", "<prefix> &cThis parkour doesn't exist!");
        this.create_arg = config.getString("other_config.create_arg_error", "<prefix> &fUse /<command> create &7<name>");
        this.not_creating = config.getString("other_config.not_creating", "<prefix> &cYou are not creating a parkour to save it!");
        this.setmin_arg_error = config.getString("other_config.setmin_arg_error", "<prefix> &cUse /<command> setMinY <name> <number>");
        this.reloaded = config.getString("other_config.reloaded_config", "<prefix> &eConfiguration reloaded!");
        this.set_flag_arg_error = config.getString("other_config.set_flag_arg_error", "<prefix> &c/<command> flag <parkour> <flag> <Allow/Deny/None>");
        this.set_flag = config.getString("other_config.set_flag", "<prefix> Flag <flag> set on '<parkour>' to <value>");
        this.clear_inventory = config.getBoolean("items_config.clear_inventory", true);
        // Clearing first means items removed from the file also disappear from the map on reload.
        inventory_items.clear();
        if(config.getConfig().contains("items_config")){
            // Only direct children of items_config are visited. Each child other than
            // clear_inventory is read as one item.
            for(String key : config.getConfigurationSection("items_config").getKeys(false)){
                FileConfiguration items = config.getConfig();
                String path = "items_config." + key + ".";
                // clear_inventory is a boolean that shares this section with the items, so it has
                // to be skipped here or it would be parsed as an item.
                if(key.equalsIgnoreCase("clear_inventory")){
                    continue;
                }
                String name = items.getString(path + "name");
                String material = items.getString(path + "material");
                // Bukkit's getInt returns 0 when the key is missing, so items without a slot all
                // land in slot 0 and replace each other in the map.
                int slot = items.getInt(path + "slot");
                List<String> functions = items.getStringList(path + "functions");
                List<String> lore = items.getStringList(path + "lore");
                NekoItem item = new NekoItem(name, slot, material, lore, functions);
                inventory_items.put(slot, item);
            }
        }
        config.update();
    }

    public void reloadConfig(){
        loadConfig();
    }

    /**
     * Copies the varargs into a new mutable ArrayList, which gives the list defaults above. With
     * no arguments it returns an empty list.
     */
    public List<String> getList(String... text){
        List<String> end = new ArrayList<>();
        for(String string : text){
            end.add(string);
        }
        return end;
    }

}
