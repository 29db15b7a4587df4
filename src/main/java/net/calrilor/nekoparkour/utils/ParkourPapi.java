/*
 * Answers PlaceholderAPI requests shaped like top_<parkour>_<n> by finding the parkour with that
 * exact name among the manager's parkours and returning the manager's top-list text for the n-th
 * place. A missing parkour or a non-numeric n gives a readable message, and any other id shape
 * gives "error".
 */
package net.calrilor.nekoparkour.utils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.calrilor.nekoparkour.NekoParkour;
import net.calrilor.nekoparkour.objects.Parkour;

import org.bukkit.entity.Player;

public class ParkourPapi extends PlaceholderExpansion {

    private NekoParkour plugin = NekoParkour.getInstance();

    @Override
    public boolean persist(){
        return true;
    }
    @Override
    public boolean canRegister(){
        return true;
    }
    @Override
    public String getAuthor(){
        return "ExampleAuthor";
    }
    @Override
    public String getIdentifier(){
        return "nekoparkour";
    }
    @Override
    public String getVersion(){
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String id) {
        // Splitting on "_" means a parkour name that itself contains an underscore yields more
        // than three parts and falls through to "error".
        String[] parts = id.split("_");
        if(parts.length == 3 && parts[0].equalsIgnoreCase("top")){
            String name = parts[1];
            Boolean exist = false;
            Parkour parkour = null;
            for(Parkour park : this.plugin.getManager().parkours){
                // Name matching is case-sensitive, while the "top" prefix is not.
                if(park.getName().equals(name)){
                    exist = true;
                    parkour = park;
                    break;
                }
            }
            if(exist == false) return "parkour: "+name+" does not exist";
            String value = parts[2];
            if(!this.plugin.getUtils().isInt(value)) return "the value " + value + " is not a number";
            // The manager takes a zero-based index, so top_jump_1 asks for index 0.
            return this.plugin.getManager().getTopText(Integer.parseInt(value) - 1, parkour);
        }

        return "error";
    }
}
