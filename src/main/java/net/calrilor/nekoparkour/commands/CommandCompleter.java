/*
 * Supplies tab completions for the nekoparkour command. The first word is completed from the
 * subcommand list, which is offered only to holders of the admin permission. Later words are
 * routed by the lowercased subcommand to remove, setminy or flag, which complete parkour names
 * from the Manager, then flag names, then lowercased flag values. Every candidate list is filtered
 * by getArguments, and any other case yields a fresh empty list.
 */
package net.calrilor.nekoparkour.commands;

import java.util.ArrayList;
import java.util.List;

import net.calrilor.nekoparkour.NekoParkour;
import net.calrilor.nekoparkour.enums.Flag;
import net.calrilor.nekoparkour.enums.FlagValue;
import net.calrilor.nekoparkour.objects.Parkour;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandCompleter implements TabCompleter {

    NekoParkour plugin;
    public CommandCompleter() {
        plugin = NekoParkour.getInstance();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {

        // With one argument the player is still typing the subcommand itself, so args[0] is the
        // partial text to match.
        if(args.length == 1) return completerAll(sender, args);

        // The subcommand is lowercased, so "setMinY" typed in any case reaches the setminy branch.
        switch(args[0].toLowerCase()) {
            case "remove": return remove(sender, label, args);
            case "setminy": return setMinY(sender, label, args);
            case "flag": return flag(sender, label, args);
        }

        return voidList();
    }

    private List<String> flag(CommandSender sender, String label, String[] args) {
        // Beyond four words (flag, parkour, flag name, value) nothing more is suggested.
        if(!sender.hasPermission("nekoparkour.command.flag") ||
                args.length > 4 ) return voidList();

        if(args.length == 2) {
            List<String> parkours = voidList();
            for(Parkour parkour : plugin.getManager().parkours) parkours.add(parkour.getName());
            return getArguments(parkours, args[1]);
        }

        if(args.length == 3) {
            List<String> flags = voidList();
            for(Flag flag : Flag.values()) flags.add(flag.name());
            return getArguments(flags, args[2]);
        }

        if(args.length == 4) {
            List<String> values = voidList();
            // Values are offered lowercased; the executor uppercases them again before looking up
            // the constant.
            for(FlagValue value : FlagValue.values()) values.add(value.name().toLowerCase());
            return getArguments(values, args[3]);
        }

        return voidList();
    }

    private List<String> setMinY(CommandSender sender, String label, String[] args) {
        if(!sender.hasPermission("nekoparkour.command.setMinY") ||
                args.length > 2 ) return voidList();

        if(args.length == 2) {
            List<String> parkours = voidList();
            for(Parkour parkour : plugin.getManager().parkours) parkours.add(parkour.getName());
            return getArguments(parkours, args[1]);
        }

        return voidList();
    }

    private List<String> remove(CommandSender sender, String label, String[] args) {
        if(!sender.hasPermission("nekoparkour.command.remove") ||
                args.length > 2 ) return voidList();

        if(args.length == 2) {
            List<String> parkours = voidList();
            for(Parkour parkour : plugin.getManager().parkours) parkours.add(parkour.getName());
            return getArguments(parkours, args[1]);
        }

        return voidList();
    }

    private List<String> completerAll(CommandSender sender, String[] args) {
        List<String> commands = new ArrayList<>();

        if(sender.hasPermission("nekoparkour.command.admin")) {
            commands.add("create");
            commands.add("setMinY");
            commands.add("remove");
            commands.add("save");
            commands.add("cancel");
            commands.add("reload");
            commands.add("help");
            commands.add("flag");
        }

        return getArguments(commands, args[0]);
    }

    /**
     * Returns a new mutable list each time, so callers may add to it.
     */
    private List<String> voidList () {
        return new ArrayList<>();
    }

    /**
     * Keeps entries whose text starts with arg, ignoring case, and returns them in their original
     * spelling: typing "se" yields "setMinY" and "save", and an empty arg yields the whole list.
     */
    private List<String> getArguments(List<String> allcommands, String arg) {
        List<String> endArgs = new ArrayList<>();
        for(String text : allcommands) {
            if(text.toLowerCase().startsWith(arg.toLowerCase())) endArgs.add(text);
        }
        return endArgs;
    }
}
