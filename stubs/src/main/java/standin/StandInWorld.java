// Stand-in for a Minecraft server, which is not rebuilt here: just enough to run NekoParkour (README.md).
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * The one world, "world": a block map keyed by each block's location, AIR where nothing was set.
 */
final class StandInWorld implements World {

    private final Map<Location, Material> blocks = new HashMap<>();

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public Block getBlockAt(Location location) {
        return new StandInBlock(this, location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    void setType(Block block, Material type) {
        blocks.put(block.getLocation(), type);
    }

    record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {

        @Override
        public Material getType() {
            return world.blocks.getOrDefault(getLocation(), Material.AIR);
        }

        @Override
        public Location getLocation() {
            return new Location(world, x, y, z);
        }
    }
}
