/*
 * Holds the plugin's runtime parkour state and drives a player's run from start to finish.
 * Parkours come from parkours.yml, and each is indexed both in a list and by its start location.
 * Players are tracked in Player-keyed maps: NekoPlayer wrappers, inventory snapshots, earlier
 * flight permission and creators. The leaderboard is built from board.yml. joinParkour saves the
 * inventory in memory and in Inventorys.yml, then hands out the parkour items. winnerParkour
 * scores the run against the personal and global bests and then calls leaveParkour, which puts the
 * inventory and flight back. sendFunction carries out the "[action] text" lines that ConfigManager
 * supplies for each event.
 */
package net.calrilor.nekoparkour.managers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calrilor.nekoparkour.NekoParkour;
import net.calrilor.nekoparkour.enums.Flag;
import net.calrilor.nekoparkour.enums.FlagValue;
import net.calrilor.nekoparkour.objects.NekoBoard;
import net.calrilor.nekoparkour.objects.NekoData;
import net.calrilor.nekoparkour.objects.NekoItem;
import net.calrilor.nekoparkour.objects.NekoPlayer;
import net.calrilor.nekoparkour.objects.NekoTime;
import net.calrilor.nekoparkour.objects.Parkour;
import net.calrilor.nekoparkour.objects.ParkourCreator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Manager {

    NekoParkour plugin;

    /**
     * Parkours are loaded, the timer is started and then the leaderboard is built. The plugin's
     * ConfigManager must already exist, because both loaders read its wrappers.
     */
    public Manager(NekoParkour plugin){
        this.plugin = plugin;
        loadParkours();
        tick();
        loadData();
    }

    /**
     * Filled lazily by getPlayer.
     */
    public Map<Player, NekoPlayer> players = new HashMap<>();
    public List<Parkour> parkours = new ArrayList<>();
    /**
     * Keyed by each parkour's start location as loaded from file. A parkour with no saved points
     * is stored under a null key.
     */
    public Map<Location, Parkour> parkours_start = new HashMap<>();
    /**
     * Snapshot taken in joinParkour and read back in leaveParkour, so leaveParkour needs an
     * earlier joinParkour for the same player.
     */
    public Map<Player, Inventory> inventorys = new HashMap<>();
    /**
     * Holds each player's allowFlight value from before joining, so leaveParkour can put it back.
     */
    public Map<Player, Boolean> flights = new HashMap<>();
    /**
     * Players currently building a parkour. creatingParkour tests membership.
     */
    public Map<Player, ParkourCreator> creating = new HashMap<>();
    /**
     * Remains null when loadData returns early.
     */
    public NekoBoard leaderboard;

    /**
     * The path is resolved against the server's working directory. The YAML is read once, when the
     * object is built, and saveInventorys writes the whole thing back.
     */
    File inventorys_file = new File("plugins/NekoParkour/Inventorys.yml");
    FileConfiguration inventorys_config = YamlConfiguration.loadConfiguration(inventorys_file);

    /**
     * Makes one NekoData per top-level key of board.yml and hands the full map to a new NekoBoard.
     */
    public void loadData(){
        HashMap<String, NekoData> data = new HashMap<>();
        FileConfiguration config = plugin.getConfigManager().board_config.getConfig();
        if(config.getConfigurationSection("") == null) {
            return;
        }
        for(String uuid : config.getConfigurationSection("").getKeys(false)){
            NekoData ndata = new NekoData(uuid, this);
            data.put(uuid, ndata);
        }
        leaderboard = new NekoBoard(data, this);
    }

    /**
     * Runs on the main thread with no delay and then every 5 server ticks. For each tracked player
     * in a parkour it shows the elapsed milliseconds on the action bar. For example, a start of
     * 10000 and a current clock of 73500 gives 63500 ms, which NekoTime formats.
     */
    public void tick(){
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            @Override
            public void run() {
                for(NekoPlayer nplayer : players.values()){
                    if(!nplayer.inParkour()){
                        continue;
                    }
                    long current = System.currentTimeMillis() - nplayer.getStartTime();
                    nplayer.sendActionBar(plugin.getUtils().color(new NekoTime(current).getTimeFormat()));
                }
            }
        }, 0L, 5L);
    }

    /**
     * Each point is stored as "world x y z" with integer coordinates, and a decimal coordinate
     * makes parseInt throw. With points [A, B, C, D], A becomes the start, the loop collects [B,
     * C, D] and sets end to D, and removing the last element leaves checkpoints [B, C]. With [A,
     * B], the start is A, the end is B and there are no checkpoints.
     */
    public void loadParkours(){
        FileConfiguration config = plugin.getConfigManager().parkour_config.getConfig();
        if(config.getConfigurationSection("Parkours") == null){
            return;
        }
        for(String name : config.getConfigurationSection("Parkours").getKeys(false)){
            List<Location> checkpoints = new ArrayList<>();
            Location start = null;
            Location end = null;

            List<String> points = config.getStringList("Parkours." + name + ".checkpoints");
            int minY = config.getInt("Parkours." + name + ".minY");

            for(String data : points){
                // Bukkit.getWorld returns null for a world that is not loaded, and the Location
                // then keeps a null world.
                Location location = new Location(Bukkit.getWorld(data.split(" ")[0]),
                        Integer.parseInt(data.split(" ")[1]),
                        Integer.parseInt(data.split(" ")[2]),
                        Integer.parseInt(data.split(" ")[3]));
                if(start == null){
                    start = location;
                    continue;
                }
                checkpoints.add(location);
                end = location;
            }
            // The last entry is the end. With a single entry, end stays null and nothing is removed.
            if(end != null) checkpoints.remove(checkpoints.size() - 1);
            Map<Flag, FlagValue> flags = new HashMap<>();
            if(config.contains("Parkours." + name + ".flags")) {
                for(String flag : config.getConfigurationSection("Parkours." + name + ".flags").getKeys(false)){
                    // Flag keys must match Flag constant names exactly. Values are upper-cased
                    // first, so "allow" becomes ALLOW. Either valueOf throws on an unknown name.
                    String flagValue = config.getString("Parkours." + name + ".flags." + flag).toUpperCase();
                    flags.put(Flag.valueOf(flag), FlagValue.valueOf(flagValue));
                }
            }
            // The constructor that takes flags is used only when at least one flag was read.
            Parkour parkour = new Parkour(name, checkpoints, start, end, minY);
            if(!flags.isEmpty()){
                parkour = new Parkour(name, checkpoints, start, end, minY, flags);
            }
            parkours.add(parkour);
            parkours_start.put(start, parkour);
        }
    }

    /**
     * Comparison is case-sensitive. The loop does not stop at a match, so the last parkour with
     * that name is returned, or null when there is none.
     */
    public Parkour getParkourByName(String text){
        Parkour parkour = null;
        for(Parkour p : parkours){
            if(p.getName().equals(text)){
                parkour = p;
            }
        }
        return parkour;
    }

    public NekoPlayer getPlayer(Player player){
        // getOrDefault evaluates its argument first, so a new NekoPlayer is built on every call.
        // Only the first one built for a player is stored and reused.
        NekoPlayer nplayer = players.getOrDefault(player, new NekoPlayer(player, plugin));
        if(!players.containsKey(player)){
            players.put(player, nplayer);
        }
        return nplayer;
    }

    /**
     * Location.equals compares the world, the exact coordinates, yaw and pitch, so the location
     * passed in must match the loaded start exactly. Returns null when no parkour matches.
     */
    public Parkour getParkourPerStart(Location location){
        for(Parkour parkour : parkours){
            if(location.equals(parkour.getStartLocation())){
                return parkour;
            }
        }
        return null;
    }

    /**
     * Effects are cleared and hunger is filled before the parkour is set on the wrapper, which
     * shows the timer at zero.
     */
    public void joinParkour(Player player, Parkour parkour){
        for(PotionEffect effect : player.getActivePotionEffects()) {
            player.removePotionEffect(effect.getType());
        }
        player.setFoodLevel(20);
        NekoPlayer nplayer = getPlayer(player);
        nplayer.sendActionBar(plugin.getUtils().color(new NekoTime(0L).getTimeFormat()));
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1F, 1F);
        // The flight permission is recorded before it is turned off, so leaveParkour can restore
        // the value the player had.
        flights.put(player, player.getAllowFlight());
        player.setAllowFlight(false);
        player.setFlying(false);
        nplayer.setParkour(parkour);
        // A 54-slot inventory is large enough to hold every slot of a player inventory at the same
        // index.
        Inventory inv = Bukkit.createInventory(null, 54);
        for(int i = 0; i < player.getInventory().getSize() ; i++){
            if(plugin.getUtils().isNull(player.getInventory().getItem(i)))
                continue;
            inv.setItem(i, player.getInventory().getItem(i));
        }
        inventorys.put(player, inv);
        // The copy goes to disk before the inventory may be cleared, so the items survive in
        // Inventorys.yml until leaveParkour removes them.
        saveInventory(player);
        if(plugin.getConfigManager().clear_inventory) {
            player.getInventory().clear();
        }
        // Placed after the clear so the configured items are not wiped.
        setParkourInventory(player);
        if(!plugin.getConfigManager().start_enabled){
            return;
        }
        for(String function : plugin.getConfigManager().start_data){
            sendFunction(plugin.getUtils().color(function.replace("<parkour>", parkour.getName())
                    .replaceAll("<time>", new NekoTime(0L).getTimeFormat())), player);
        }
    }

    /**
     * inv is null unless joinParkour ran for this player first, and the loop would then throw.
     */
    public void leaveParkour(Player player) {
        NekoPlayer nplayer = getPlayer(player);
        nplayer.removeParkour();
        Inventory inv = inventorys.get(player);
        player.getInventory().clear();
        // Players with no recorded value get false.
        player.setAllowFlight(flights.getOrDefault(player, false));
        for(int i = 0; i < inv.getSize() ; i++){
            if(plugin.getUtils().isNull(inv.getItem(i))){
                continue;
            }
            player.getInventory().setItem(i, inv.getItem(i));
        }
        removeSavedInventory(player);
    }

    public void setParkourInventory(Player player){
        for(int slot : plugin.getConfigManager().inventory_items.keySet()){
            NekoItem item = plugin.getConfigManager().inventory_items.get(slot);
            player.getInventory().setItem(slot, item.getItem(player));
        }
    }

    /**
     * The elapsed time is computed before leaveParkour so that leaving does not count toward it.
     * Example: saved 60000, top entry 50000, run 55000 gives personal true and global false, so
     * personal_data is used. A run of 45000 makes both true, and global_data wins because it is
     * assigned last.
     */
    public void winnerParkour(Player player, Parkour parkour){
        NekoPlayer nplayer = getPlayer(player);
        NekoData ndata = leaderboard.getNekoData(player);
        long current_time = System.currentTimeMillis() - nplayer.getStartTime();
        NekoData top1 = leaderboard.getTop(parkour, 0);
        long savedTime = ndata.getTime(parkour.getName()).getTime();
        Boolean global = top1 == null || current_time < top1.getTime(parkour.getName()).getTime();
        Boolean personal = current_time < savedTime;
        Boolean update = false;
        // The new time is stored if it beats either record. A new global best is saved even when
        // it is slower than the player's own saved time.
        if(global || personal){
            ndata.setTime(parkour.getName(), current_time);
            update = true;
        }
        leaderboard.setNekoData(player, ndata);
        leaveParkour(player);
        List<String> functions = plugin.getConfigManager().end_data;
        if(personal)
            functions = plugin.getConfigManager().personal_data;
        if(global)
            functions = plugin.getConfigManager().global_data;
        if(update)
            leaderboard.updateTop(parkour);
        // Read after updateTop so the top-1 text reflects this run.
        NekoData t1 = leaderboard.getTop(parkour, 0);
        if(functions == null || functions.isEmpty()){
            return;
        }
        for(String function : functions){
            // <lasted_time> is the time saved before this run. The top-1 placeholder is filled
            // with the top player's name before the remaining <player> tags get the finisher's
            // name, so each line names the right person.
            sendFunction(plugin.getUtils().color(function
                    .replaceAll("<lasted_time>", new NekoTime(savedTime).getTimeFormat())
                    .replaceAll("<time>", new NekoTime(current_time).getTimeFormat())
                    .replace("<parkour>", parkour.getName()), player)
                    .replace("%nekoparkour_top_" + parkour.getName() + "_1%", t1.getTime(parkour.getName()).getTopFormat(1, parkour)
                    .replaceAll("<player>", t1.getPlayerName()))
                    .replaceAll("<player>", player.getName()),
                    player);
        }
    }

    /**
     * position is zero-based and shown plus one, so position 0 prints "1". An empty slot and a
     * stored time of 999999999 both produce the no-data format.
     */
    public String getTopText(int position, Parkour parkour){
        NekoData top = leaderboard.getTop(parkour, position);
        if(top == null){
            return plugin.getUtils().color(plugin.getConfigManager().top_no_data_format
                    .replaceAll("<position>", (position + 1) + ""));
        }
        String text = top.getTime(parkour.getName()).getTopFormat(position + 1 ,parkour).replaceAll("<player>", top.getPlayerName());
        if(top.getTime(parkour.getName()).getTime() == 999999999L){
            text = plugin.getUtils().color(plugin.getConfigManager().top_no_data_format
                    .replaceAll("<position>", (position + 1) + ""));
        }
        return text;
    }

    /**
     * The player's whole UUID section is cleared first so that slots emptied since the last save
     * do not linger. Items are stored under "slotN", null and air are skipped, and the file is
     * written on every call.
     */
    public void saveInventory(Player player){
        inventorys_config.set(player.getUniqueId().toString(), null);
        for(int i = 0 ; i < player.getInventory().getSize() ; i++){
            if(player.getInventory().getItem(i) == null || player.getInventory().getItem(i).getType().equals(Material.AIR)){
                continue;
            }
            inventorys_config.set(player.getUniqueId().toString() + ".inventory.slot" + i, player.getInventory().getItem(i));
        }
        saveInventorys();
    }

    public void removeSavedInventory(Player player){
        inventorys_config.set(player.getUniqueId().toString(), null);
        saveInventorys();
    }

    /**
     * Reverses saveInventory: key "slot7" goes back to slot 7. The entry stays in the file until
     * removeSavedInventory is called.
     */
    public void loadSavedInventory(Player player){
        if(!inventorys_config.contains(player.getUniqueId().toString())){
            return;
        }
        for(String id : inventorys_config.getConfigurationSection(player.getUniqueId().toString() + ".inventory").getKeys(false)){
            int slot = Integer.parseInt(id.replaceAll("slot", ""));
            ItemStack item = inventorys_config.getItemStack(player.getUniqueId().toString() + ".inventory." + id);
            player.getInventory().setItem(slot, item);
        }
    }

    /**
     * IO errors are printed and not propagated, so callers carry on as if the save succeeded.
     */
    public void saveInventorys(){
        try {
            inventorys_config.save(inventorys_file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Boolean creatingParkour(Player player){
        return creating.containsKey(player);
    }

    /**
     * The action is the text before the first space, matched without regard to case. The rest,
     * with <prefix> filled in, is the value. For example, "[sound] ENTITY_PLAYER_LEVELUP 1 2"
     * plays that sound at volume 1 and pitch 2. An unknown action does nothing.
     */
    public void sendFunction(String function, Player player){
        NekoPlayer nplayer = getPlayer(player);
        String action = function.split(" ")[0];
        String value = function.replace(action + " ", "");
        value = plugin.getUtils().color(value.replaceAll("<prefix>", plugin.getConfigManager().plugin_prefix), player);
        switch (action.toLowerCase()){
            case "[message]":
                player.sendMessage(value);
                break;
            case "[broadcast]":
                Bukkit.broadcastMessage(value);
                break;
            // Both cases only store text and schedule a send. The send runs one tick later, after
            // all lines of the same list have run, so a [title] and [subtitle] from one list
            // appear together.
            case "[title]":
            case "[subtitle]":
                if(action.equalsIgnoreCase("[title]"))
                    nplayer.temp_title = value;
                else
                    nplayer.temp_subtitle = value;
                sendTempTitle(nplayer);
                break;
            case "[teleport_lasted]":
                nplayer.teleport(nplayer.getPlayerLast());
                break;
            case "[leave_parkour]":
                leaveParkour(player);
                break;
            case "[restart_parkour]":
                nplayer.reset();
                break;
            case "[sound]":
                float volume = 1F;
                float pitch = 1F;
                String[] data = value.split(" ");
                try {
                    Sound sound = Sound.valueOf(data[0].toUpperCase());
                    // A volume or pitch is used only when plugin.getUtils().isInt accepts the
                    // text. Otherwise it stays 1.
                    if(data.length > 1 && plugin.getUtils().isInt(data[1])){
                        volume = Float.parseFloat(data[1]);
                    }
                    if(data.length > 2 && plugin.getUtils().isInt(data[2])){
                        pitch = Float.parseFloat(data[2]);
                    }
                    player.playSound(player.getLocation(), sound, volume, pitch);
                }catch (Exception e){
                    // unknown sound or invalid numbers: play nothing
                }
                break;
        }
    }

    /**
     * Every call schedules its own task. The first task sends and clears both pending texts, and
     * any later task from the same batch finds both null and returns without sending. A blank
     * placeholder fills whichever half was not set.
     */
    public void sendTempTitle(NekoPlayer nplayer){
        if(nplayer.temp_title == null && nplayer.temp_subtitle == null){
            nplayer.sended = false;
            return;
        }
        Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            @Override
            public void run() {
                String title = "§b ";
                String subtitle = "§b ";
                if(nplayer.temp_title != null){
                    title = nplayer.temp_title;
                }
                if(nplayer.temp_subtitle != null){
                    subtitle = nplayer.temp_subtitle;
                }
                if(title.equals("§b ") && subtitle.equals("§b ")){
                    return;
                }
                nplayer.sendTitle(title, subtitle, 60);
                nplayer.temp_subtitle = null;
                nplayer.temp_title = null;
                nplayer.sended = true;
            }
        }, 1L);
    }

    /**
     * Holds a player only for the length of player.teleport. Event handlers that run during that
     * call can use hasTeleport to recognise a teleport started here.
     */
    List<Player> playerTeleports = new ArrayList<>();

    public Boolean hasTeleport(Player player){
        return playerTeleports.contains(player);
    }

    public void teleport(Player player, Location location){
        playerTeleports.add(player);
        player.teleport(location);
        playerTeleports.remove(player);
    }

    public void teleport(NekoPlayer player, Location location){
        teleport(player.getPlayer(), location);
    }


}
