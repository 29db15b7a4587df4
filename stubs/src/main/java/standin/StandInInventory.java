// Stand-in for a Minecraft server, which is not rebuilt here: just enough to run NekoParkour (README.md).
package standin;

import java.util.Arrays;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Slots that hold an ItemStack or null; a player's has 36, the first 9 the hotbar.
 */
final class StandInInventory implements PlayerInventory {

    private final ItemStack[] items;
    private int heldItemSlot;

    StandInInventory(int size) {
        items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }
}
