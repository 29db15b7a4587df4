/*
 * Colour and text helpers for chat output, plus a few small checks. Text is coloured by
 * translating legacy & codes and &#rrggbb hex codes, with PlaceholderAPI placeholders filled in
 * first when that plugin is enabled. For text components, hexSeparator cuts a string into plain
 * runs and &#rrggbb codes. getTextComponent then applies each hex code to every later run until
 * the next code.
 */
package net.calrilor.nekoparkour.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.calrilor.nekoparkour.NekoParkour;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Utils {

    NekoParkour plugin;
    public Utils(NekoParkour plugin){
        this.plugin = plugin;
    }

    /**
     * Both null and an air stack count as empty.
     */
    public Boolean isNull(ItemStack item){
        if(item != null && !item.getType().equals(Material.AIR))return false;
        return true;
    }

    /**
     * Formats the elapsed milliseconds as mm:ss.hh; for example 75230 ms gives minutes 1, seconds
     * 15, remainder 230 and hundredths 23, so "01:15.23".
     */
    public String getTime(long startTime, long time)
    {
        long milliseconds = time - startTime;

        long minutes = milliseconds / 1000 / 60;
        long seconds = milliseconds / 1000 % 60;
        long remainderMs = milliseconds - ((minutes * 60 + seconds) * 1000);
        long hundredths = remainderMs / 10;
        String minutesText = minutes > 9 ?  minutes + "" : "0" + minutes;
        String secondsText = seconds > 9 ?  seconds + "" : "0" + seconds;
        String hundredthsText = hundredths > 9 ?  hundredths + "" : "0" + hundredths;
        return minutesText + ":" + secondsText + "." + hundredthsText;
    }
    /**
     * A null, blank, non-numeric or out-of-range string makes parseInt throw, so it returns false.
     */
    public Boolean isInt(String value){
        try{
            Integer.parseInt(value);
            return true;
        }catch(Exception e){
            return false;
        }
    }


    /**
     * Matches # followed by six hex digits, unless a backslash comes right before it.
     */
    private final Pattern pattern = Pattern.compile("(?<!\\\\)(#[a-fA-F0-9]{6})");
    private  String HexColor(String message)
    {
        Matcher matcher = pattern.matcher(message);
        while(matcher.find())
        {
            final String color = matcher.group();
            Boolean isColor = false;
            try{
                ChatColor.of(color);
                isColor = true;
            }catch(Exception ex){
                isColor = false;
            }

            if(isColor) {
                // The matcher keeps scanning the original text, while every occurrence of this
                // code is replaced in the accumulating result.
                message = message.replace(color, ChatColor.of(color) + "");
            }
        }
        return message;
    }

    public Boolean isHex(String text){
        // Drops one leading & so that an "&#rrggbb" piece from hexSeparator is checked as
        // "#rrggbb".
        if(text.startsWith("&")) {
            text = text.substring(1, text.length());
        }
        try{
            ChatColor.of(text);
        }catch(Exception ex){
            return false;
        }
        return true;
    }
    private String normalColor(String message){
        message = org.bukkit.ChatColor.translateAlternateColorCodes('&', message);
        return message;
    }

    public String color(String text, Player player) {
        boolean hasPapi = hasPlugin("PlaceholderAPI");
        if(!hasPapi) return color(text);
        // Placeholders are resolved before colouring, so colour codes inside placeholder output
        // are translated too.
        return color(PlaceholderAPI.setPlaceholders(player, text));
    }
    public boolean hasPlugin(String name) {
        if (Bukkit.getPluginManager().getPlugin(name) == null || !Bukkit.getPluginManager().getPlugin(name).isEnabled()) {
            return false;
        }
        return true;
    }
    public String color(String text) {
        String end = "";
        if(text == ""){
            return "";
        }
        if(text == null) return null;
        // Each piece after the first gets its "#" back; for example "a&#ff0000b" becomes "a" and
        // "#ff0000b", and HexColor then turns the second into a hex colour.
        String[] words = text.split(Pattern.quote("&#"));
        // Input made only of "&#" separators splits into an empty array and is returned unchanged.
        if(words.length == 0) return text;
        int count = 0;
        for (String item : words) {
            String more = "";
            if (count != 0) {
                more = "#";
            }
            String translated = item;

            translated = normalColor(translated);
            if(isAvaibleHex()) {
                translated = HexColor(more+translated);
            }
            end =end+translated;
            count++;
        }
        return end;
    }

    public List<String> color(List<String> list, Player player){
        List<String> nlist = new ArrayList<>();
        for (String text : list){
            text = color(text, player);
            nlist.add(text);
        }
        return nlist;
    }

    /**
     * Splits for example "ab&#ff0000cd" into "ab", "&#ff0000" and "cd"; text shorter than eight
     * characters cannot hold a code and is returned as one piece.
     */
    public List<String> hexSeparator(String text){
        List<String> list = new ArrayList<>();
        if(text == null) return list;
        if(text.length() < 8) {
            list.add(text);
            return list;
        }
        String cache = "";
        for (int i = 0; i < text.length(); i++) {
            String ch = text.charAt(i)+"";
            String next = null;
            if(text.length() - 1 >= i+1) {
                next = text.charAt(i+1)+"";
            }
            // The check (i+7) < length ensures all eight characters of the code exist before they
            // are read.
            if((next != null) && ch.equals("&") && next.equals("#") && (i+7) < text.length()){
                String color = ch+text.charAt(i+1)+text.charAt(i+2)+text.charAt(i+3)+text.charAt(i+4)+text.charAt(i+5)+text.charAt(i+6)+text.charAt(i+7);
                if(isHex(color)){
                    if(!cache.equals("")){
                        list.add(cache);
                    }
                    list.add(color);
                    // This skips to the code's last character, and the loop's increment then moves
                    // past it.
                    i = (i+7);
                    cache = "";
                }else{
                    // For an invalid code only the "&" is kept here, and scanning resumes at the
                    // "#".
                    cache = cache+ch;
                }
            }else {
                cache = cache+ch;
            }
            }
            if(!cache.equals("")){
                list.add(cache);
            }
            return list;
        }

    public TextComponent getTextComponent(String text){
        TextComponent component = new TextComponent("");
        List<String> list = hexSeparator(text);
        // Text with no hex codes takes the plain color(String) path.
        if(list.size() == 1){
            return new TextComponent(color(list.get(0)));
        }

        String oldColor = "";
        for(String t : list){
            if(t.length() == 8 && t.startsWith("&")){
                // The stored value is "#rrggbb" without the &, ready for ChatColor.of.
                oldColor = t.substring(1, t.length());
            }else{
                TextComponent piece = new TextComponent(org.bukkit.ChatColor.translateAlternateColorCodes('&',t));
                // The last hex code seen colours every following piece until another code replaces
                // it.
                if(!oldColor.equals("")) piece.setColor(ChatColor.of(oldColor));
                component.addExtra(piece);
            }
        }
        return component;
    }


    /**
     * Always true, so color(String) always runs the hex replacement step.
     */
    private boolean isAvaibleHex() {
        return true;
    }
}
