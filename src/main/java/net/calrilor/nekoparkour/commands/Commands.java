/*
 * Executes the nekoparkour command. With no arguments it prints a banner with the plugin version
 * and, when exist_new_version is set, a clickable download link; otherwise it lowercases the first
 * argument and hands off to one subcommand handler, and unknown subcommands do nothing. Handlers
 * share has for permission checks with a message, and replace for filling message templates from
 * ConfigManager. Parkour creation is a session kept in the Manager's creating map: create adds a
 * ParkourCreator for the player, setMinY can adjust it, and save or cancel end it, while remove,
 * setMinY and flag edit saved parkours both in parkour_config and in memory.
 */
package net.calrilor.nekoparkour.commands;

import net.calrilor.nekoparkour.NekoParkour;
import net.calrilor.nekoparkour.enums.Flag;
import net.calrilor.nekoparkour.enums.FlagValue;
import net.calrilor.nekoparkour.objects.NekoConfig;
import net.calrilor.nekoparkour.objects.Parkour;
import net.calrilor.nekoparkour.objects.ParkourCreator;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    NekoParkour plugin;
    public Commands(NekoParkour plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(args.length == 0) {
            // The banner is sent to any sender without a permission check.
            sender.sendMessage(plugin.getUtils().color("&a&n                                               &n"));
            sender.sendMessage(plugin.getUtils().color("&a&m***********************************************"));
            sender.sendMessage(plugin.getUtils().color("         &e&m[_-=&3NekoParkour&e&m=-_]"));
            sender.sendMessage(plugin.getUtils().color("&cVersion: &a"+plugin.getDescription().getVersion() + "   &cAuthor: &aPluginDev"));
            sender.sendMessage(plugin.getUtils().color("     &7Hello "+sender.getName()+"!"));
            if(plugin.exist_new_version) {
                TextComponent click = new TextComponent(plugin.getUtils().color("&dClick here to download the new version"));
                click.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://downloads.example/nekoparkour/"));
                sender.spigot().sendMessage(click);
            }
            sender.sendMessage(plugin.getUtils().color("&a&n                                               &n"));
            sender.sendMessage(plugin.getUtils().color("&a&m***********************************************"));
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "create": return createParkour(sender, label, args);
            case "setminy": return setMinY(sender, label, args);
            case "save": return save(sender, label, args);
            // test and test2 are reachable here but are not listed by help or by the tab
            // completer.
            case "test": return test(sender, label, args);
            case "test2": return test2(sender, label, args);
            case "remove": return remove(sender, label, args);
            case "cancel": return cancel(sender, label, args);
            case "reload": return reload(sender, label, args);
            case "help": return help(sender, label, args);
            case "flag": return flag(sender, label, args);
        }
        // Every path returns true, so Bukkit never prints the command's usage text, even for an
        // unrecognized subcommand.
        return true;
    }

    private boolean help(CommandSender sender, String label, String[] args) {
        sender.sendMessage(plugin.getUtils().color("&8[&7&lNeko&f&lParkour&8]---------------------------------¬"));
        // Only the header line is sent to senders without the admin permission.
        if(sender.hasPermission("nekoparkour.command.admin")) {
            sender.sendMessage(plugin.getUtils().color(
                    replace("&b- &e/<command> create <name> &8- &7create new parkour.", null, label)));
            sender.sendMessage(plugin.getUtils().color(replace("&b- &e/<command> save &8- &7save parkour.", null, label)));
            sender.sendMessage(plugin.getUtils().color(replace("&b- &e/<command> setMinY <name> &8- &7set min height for teleport.", null, label)));
            sender.sendMessage(plugin.getUtils().color(replace("&b- &e/<command> reload &8-&7 reload configuration.", null, label)));
            sender.sendMessage(plugin.getUtils().color(replace("&b- &e/<command> cancel &8- &7cancel parkour creation.", null, label)));
            sender.sendMessage(plugin.getUtils().color(replace("&b- &e/<command> remove <name> &8- &7remove parkour.", null, label)));
        }      

        return true;
    }

    private boolean flag(CommandSender sender, String label, String[] args) {
        if(!has(sender, "nekoparkour.command.flag")) return true;

        String name = null;
        String flag = null;
        String value = null;

        Parkour parkour = null;

        // Arguments are read positionally and left null when absent, so the argument-error message
        // below may be built with a null name, which replace leaves as the <parkour> placeholder.
        if(args.length >= 2) name = args[1];
        if(args.length >= 3) flag = args[2];
        if(args.length >= 4) value = args[3];

        if(args.length < 3) {
            sender.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().set_flag_arg_error, name, label)));
            return true;
        }

        parkour = plugin.getManager().getParkourByName(name);

        if(parkour == null) {
            sender.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().no_exist, name, label)));
            return true;
        }

        // An unknown flag name is answered with the clickable list of all flags instead of an
        // error text.
        if(!Flag.hasFlag(flag)) {
            sendAllFlags(sender, name, label);
            return true;
        }

        if(!FlagValue.hasValue(value)) {
            sender.sendMessage(plugin.getUtils().color(
                    replace(plugin.getConfigManager().set_flag_arg_error, name, label).replaceAll("<flag>", flag)
            ));
            return true;
        }

        // The value is stored in the config as typed, while the in-memory flag uses the uppercased
        // constant: a value offered lowercase by tab completion is saved lowercase under
        // Parkours.<name>.flags.<flag> but resolves through toUpperCase to its constant. The
        // config is saved before the parkour object is updated.
        plugin.getConfigManager().parkour_config.getConfig().set("Parkours."+name+".flags."+flag, value);
        plugin.getConfigManager().parkour_config.saveConfig();
        parkour.setFlag(Flag.valueOf(flag), FlagValue.valueOf(value.toUpperCase()));

        sender.sendMessage(plugin.getUtils().color(
                replace(plugin.getConfigManager().set_flag, name, label)
                .replaceAll("<flag>", flag).replaceAll("<value>", value)
        ));



        return true;
    }

    /**
     * Builds one chat line naming every flag, comma separated, alternating white and gray starting
     * with white: flags A, B, C render as "A, B, C" in white, gray, white. Clicking an entry puts
     * "/<label> flag <parkour> <FLAG> " into the chat box so only the value remains to type.
     */
    private void sendAllFlags(CommandSender sender, String parkour, String label) {
        TextComponent end = new TextComponent();
        ChatColor color = ChatColor.WHITE;
        for(int i = 0; i < Flag.values().length; i++) {
            TextComponent flag = new TextComponent(", "+Flag.values()[i].name());

            // The first entry is rebuilt without the leading comma.
            if(i == 0) flag = new TextComponent(Flag.values()[i].name());

            flag.setColor(color);

            if(color.equals(ChatColor.WHITE)) {
                color = ChatColor.GRAY;
            } else {
                color = ChatColor.WHITE;
            }

            flag.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/"+label+" flag "+parkour+" "+Flag.values()[i].name()+" "));
            flag.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("Click to set")));

            end.addExtra(flag);
        }

        sender.spigot().sendMessage(end);
    }

    private boolean reload(CommandSender sender, String label, String[] args) {
        if(!has(sender, "nekoparkour.command.admin")) return true;

        plugin.getConfigManager().reloadConfig();
        sender.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().reloaded, null, label)));
        return true;
    }

    /**
     * Returns whether the sender holds the permission and, when not, sends the no_permission
     * message with <prefix> filled in, so callers can simply return.
     */
    public Boolean has(CommandSender sender, String permission) {
        Boolean has = sender.hasPermission(permission);

        if(!has) sender.sendMessage(plugin.getUtils().color(plugin.getConfigManager().no_permission.replaceAll("<prefix>",
                plugin.getConfigManager().plugin_prefix)));

        return has;
    }

    private boolean cancel(CommandSender sender, String label, String[] args) {
        // Console senders are ignored without a reply, before the permission check runs.
        if(!(sender instanceof Player)) return true;
        Player player = (Player) sender;

        if(!has(sender, "nekoparkour.command.admin")) return true;

        if(!plugin.getManager().creatingParkour(player)) {
            player.sendMessage(plugin.getUtils().color(plugin.getConfigManager().not_creating.replaceAll("<prefix>",
                    plugin.getConfigManager().plugin_prefix)));
            return true;
        }

        // The session's name is read before the creator is removed so the cancel messages can name
        // the parkour; each configured line goes through sendFunction.
        String name = plugin.getManager().creating.get(player).getName();
        plugin.getManager().creating.remove(player);

        for(String function : plugin.getConfigManager().creating_cancel) plugin.getManager().sendFunction(plugin.getUtils().color(replace(function, name, label)), player);


        return true;
    }

    private boolean remove(CommandSender sender, String label, String[] args) {
        // A wrong argument count is ignored silently, without a usage message.
        if(args.length != 2) return true;
        if(!has(sender, "nekoparkour.command.admin")) return true;

        String name = args[1];
        Boolean exist = false;
        Parkour parkour = null;
        // Names are matched exactly and case-sensitively.
        for(Parkour park : plugin.getManager().parkours) {
            if(park.getName().equals(name)) {
                exist = true;
                parkour = park;
                break;
            }
        }

        if(!exist) {
            // This message fills <parkour> and <prefix> directly rather than through replace, so
            // <command> stays unreplaced.
            sender.sendMessage(plugin.getUtils().color(plugin.getConfigManager().no_exist.replace("<parkour>", name).replaceAll("<prefix>",
                    plugin.getConfigManager().plugin_prefix)));
            return true;
        }

        NekoConfig config = plugin.getConfigManager().parkour_config;

        // Setting the section to null deletes the whole Parkours.<name> entry from the file; the
        // in-memory start lookup and parkour list are then both cleared of it.
        config.getConfig().set("Parkours."+name, null);
        config.saveConfig();

        plugin.getManager().parkours_start.remove(parkour.getStartLocation());
        plugin.getManager().parkours.remove(parkour);

        sender.sendMessage(plugin.getUtils().color(plugin.getConfigManager().removed_parkour.replace("<parkour>", name)
                .replaceAll("<prefix>", plugin.getConfigManager().plugin_prefix)));

        return true;
    }

    private boolean save(CommandSender sender, String label, String[] args) {
        if(!(sender instanceof Player)) return true;
        if(!has(sender, "nekoparkour.command.admin")) return true;

        Player player = (Player) sender;
        if(!plugin.getManager().creatingParkour(player)) {
            player.sendMessage(plugin.getUtils().color(plugin.getConfigManager().not_creating.replaceAll("<prefix>",
                    plugin.getConfigManager().plugin_prefix)));
            return true;
        }

        ParkourCreator creator = plugin.getManager().creating.get(player);
        // The creator is removed from the session map only when save reports success, so after a
        // failed save the admin can keep editing and try again.
        Boolean saved = creator.save();
        if(saved) plugin.getManager().creating.remove(player);

        return true;
    }

    private boolean setMinY(CommandSender sender, String label, String[] args) {
        if(!(sender instanceof Player)) return true;
        if(!has(sender, "nekoparkour.command.admin")) return true;

        Player player = (Player) sender;
        // Exactly a name and a height are required; this check runs before the name is looked up,
        // so the error is built without a name.
        if(args.length != 3) {
            player.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().setmin_arg_error, null, label)));
            return true;
        }

        Boolean creating = true;
        Boolean exist = false;

        String name = args[1];
        ParkourCreator creator = null;
        Parkour parkour = null;
        for(Parkour park : plugin.getManager().parkours) {
            if(park.getName().equals(name)) {
                exist = true;
                parkour = park;
                break;
            }
        }

        // A saved parkour takes precedence: creating stays true only when the player has an open
        // session and no saved parkour has this name. Cases: saved name exists, edit the saved
        // one; open session with the same name, edit the session; anything else, report no_exist.
        if(!plugin.getManager().creatingParkour(player) || exist) creating = false;

        if(exist == false && creating == false) {
            sender.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().no_exist, name, label)));
            return true;
        }

        if(creating == true) {
            creator = plugin.getManager().creating.get(player);
            // An open session for a different name does not match, so the name must equal the
            // creator's.
            if(!creator.getName().equals(name)) {
                sender.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().no_exist, name, label)));
                return true;
            }
        } 

        String value = args[2];

        // The height must pass isInt before it is parsed.
        if(!plugin.getUtils().isInt(value)) {
            player.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().setmin_arg_error, name, label)));
            return true;
        }

        if(creating == true) {
            creator.setYMin(Integer.parseInt(value));
        } else {
            // For example "setMinY Tower 40" on a saved Tower writes Parkours.Tower.minY = 40,
            // saves the file, then updates the loaded object.
            plugin.getConfigManager().parkour_config.getConfig().set("Parkours."+name+".minY", Integer.parseInt(value));
            plugin.getConfigManager().parkour_config.saveConfig();
            parkour.setMinY(Integer.parseInt(value));
        }

        // The confirmation lines fill <height> with the text as typed.
        for(String function : plugin.getConfigManager().creating_setted_y) plugin.getManager().sendFunction(plugin.getUtils()
                .color(replace(function, name, label).replaceAll("<height>", value)), player);

        return true;
    }

    private boolean createParkour(CommandSender sender, String label, String[] args) {
        if(!(sender instanceof Player)) return true;
        if(!has(sender, "nekoparkour.command.admin")) return true;

        Player player = (Player) sender;

        if(args.length != 2) {
            player.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().create_arg, null, label)));
            return true;
        }

        // Only one creation session per player; a second create is refused with the
        // creating_already lines.
        if(plugin.getManager().creatingParkour(player)) {
            for(String function : plugin.getConfigManager().creating_already) plugin.getManager().sendFunction(
                    plugin.getUtils().color(replace(function, null, label)), player);

            return true;
        }

        String name = args[1];

        // A name already used by a saved parkour (exact match) is rejected.
        for(Parkour parkour : plugin.getManager().parkours) {
            if(parkour.getName().equals(name)) {
                player.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().already_exist, name, label)));
                return true;
            }
        }

        // The creator is keyed by the player in the Manager's creating map, where save, cancel and
        // setMinY look it up.
        ParkourCreator creator = new ParkourCreator(player, name, plugin);
        plugin.getManager().creating.put(player, creator);

        for(String function : plugin.getConfigManager().creating_start) plugin.getManager().sendFunction(replace(function,
                name, label), player);

        return true;
    }

    private boolean test(CommandSender sender, String label, String[] args) {
        if(!(sender instanceof Player)) return true;
        if(!has(sender, "nekoparkour.command.admin")) return true;

        Player player = (Player) sender;
        // Exactly one name argument selects the parkour; any other count looks up a null name.
        Parkour parkour = plugin.getManager().getParkourByName(args.length == 2 ? args[1] : null);
        if(parkour == null) {
            sender.sendMessage(plugin.getUtils().color(replace(plugin.getConfigManager().no_exist, null, label)));
            return true;
        }
        // A player already on a parkour is not joined again.
        if(plugin.getManager().getPlayer(player).getParkour() != null) return true;

        plugin.getManager().joinParkour(player, parkour);
        return true;
    }

    private boolean test2(CommandSender sender, String label, String[] args) {
        if(!(sender instanceof Player)) return true;
        if(!has(sender, "nekoparkour.command.admin")) return true;

        Player player = (Player) sender;
        // Leaving is attempted only when the player is currently on a parkour.
        if(plugin.getManager().getPlayer(player).getParkour() == null) return true;

        plugin.getManager().leaveParkour(player);
        return true;
    }

    /**
     * Fills <parkour> with the given name, or leaves it as is when the name is null, then <prefix>
     * from the config and <command> with the alias used, so help text shows whatever alias the
     * sender typed.
     */
    public String replace (String text, String parkourname, String label) {
        text = text.replace("<parkour>", (parkourname != null) ? parkourname : "<parkour>")
                .replaceAll("<prefix>", plugin.getConfigManager().plugin_prefix).replaceAll("<command>", label);

        return text;
    }

}
