// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
// Its constructors take only what its getters give.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {

    protected Block block;

    public BlockEvent(Block theBlock) {
        block = theBlock;
    }

    public final Block getBlock() {
        return block;
    }
}
