// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BASS, ENTITY_ITEM_PICKUP
}
