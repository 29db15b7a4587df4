// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
package org.bukkit.plugin;

public interface Plugin {

    boolean isEnabled();
}
