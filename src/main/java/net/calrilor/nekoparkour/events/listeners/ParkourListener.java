/*
 * Bukkit listener that drives parkour runs and guards players during them. Pressure plates reached
 * by clicking physically or by moving start a run at a registered start location, advance the
 * player one checkpoint at a time, and finish the run at the end plate once every checkpoint is
 * completed. While a player is in a parkour, damage, flight, item drops and pickups, inventory
 * clicks, block edits, hunger and potion effects are cancelled, and the parkour's pvp and teleport
 * flags govern the rest. Placing and breaking plates also edits the checkpoint list of a parkour
 * being created.
 */
package net.calrilor.nekoparkour.events.listeners;

import net.calrilor.nekoparkour.NekoParkour;
import net.calrilor.nekoparkour.enums.Flag;
import net.calrilor.nekoparkour.enums.FlagValue;
import net.calrilor.nekoparkour.objects.NekoItem;
import net.calrilor.nekoparkour.objects.NekoPlayer;
import net.calrilor.nekoparkour.objects.Parkour;
import net.calrilor.nekoparkour.objects.ParkourCreator;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class ParkourListener implements Listener {

    /**
     * Gives access to the manager, which holds player state, start locations and creators, plus
     * the config and utils used below.
     */
    NekoParkour plugin;

    public ParkourListener(NekoParkour plugin) {
        this.plugin = plugin;
    }

    //Checkpoint
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // PHYSICAL is the action for stepping on a plate; right clicks are handled by onUseItem
        // instead.
        if (!(e.getAction().equals(Action.PHYSICAL))) {
            return;
        }
        // Matching by material name accepts every plate type whose name contains PRESSURE_PLATE.
        if (!(e.getClickedBlock().getType().name().contains("PRESSURE_PLATE"))) {
            return;
        }
        Player player = e.getPlayer();
        Location loc = e.getClickedBlock().getLocation();
        // The result is used without a null check, so each player reaching these handlers needs a
        // NekoPlayer from the manager.
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        Parkour parkour = nplayer.getParkour();
        // A player not in a run who steps on a registered start plate joins that parkour; the
        // event is cancelled so the plate itself does not trigger.
        if (parkour == null && plugin.getManager().parkours_start.containsKey(loc)) {
            parkour = plugin.getManager().parkours_start.get(loc);
            plugin.getManager().joinParkour(player, parkour);
            e.setCancelled(true);
            return;
        }
        if (parkour == null) {
            return;
        }

        //if player completed all checkpoints
        if (parkour.getCheckPointsLocation().size() == nplayer.getCompleted().size()) {
            if (parkour.getEndLocation().equals(loc)) {
                plugin.getManager().winnerParkour(player, parkour);
                e.setCancelled(true);
            }
            return;
        }
        // Only the checkpoint that follows the last reached point counts, so skipped or repeated
        // plates are ignored. The point being left is added to completed before the plate just
        // reached becomes the new last point.
        if (parkour.getNextCheckpoint(nplayer.getLastedPoint()).equals(loc)) {
            nplayer.addCompleted(nplayer.getLastedPoint());
            nplayer.setLastedPoint(loc);
            nplayer.addTime();
            e.setCancelled(true);
            return;
        }
    }

    //Checkpoint
    @EventHandler
    public void onCheckpointInteract(PlayerMoveEvent e) {
        // Runs only when the player enters a different block, so standing still on a plate does
        // not fire again; it repeats the plate logic of onPlayerInteract for plates reached by
        // movement, without cancelling anything.
        if (e.getFrom().getBlock().equals(e.getTo().getBlock())) {
            return;
        }
        // The destination block is the one at the player's feet, which is where a plate sits.
        Block b = e.getTo().getBlock();
        if (!(b.getType().name().contains("PRESSURE_PLATE"))) {
            return;
        }
        Player player = e.getPlayer();
        Location loc = b.getLocation();
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        Parkour parkour = nplayer.getParkour();
        if (parkour == null && plugin.getManager().parkours_start.containsKey(loc)) {
            parkour = plugin.getManager().parkours_start.get(loc);
            plugin.getManager().joinParkour(player, parkour);
            return;
        }
        if (parkour == null) {
            return;
        }

        //if player completed all checkpoints
        if (parkour.getCheckPointsLocation().size() == nplayer.getCompleted().size()) {
            if (parkour.getEndLocation().equals(loc)) {
                plugin.getManager().winnerParkour(player, parkour);
            }
            return;
        }
        if (parkour.getNextCheckpoint(nplayer.getLastedPoint()).equals(loc)) {
            nplayer.addCompleted(nplayer.getLastedPoint());
            nplayer.setLastedPoint(loc);
            nplayer.addTime();
            return;
        }
    }

    //teleport back when falling below the parkour's minimum Y
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        // Only changes of block Y are checked, so flat moves are skipped. Example: moving from Y
        // 64.2 to 64.9 stays in block 64 and is ignored, while 64.2 to 63.8 goes on to the check.
        if (move(e.getFrom().getBlockY(), e.getTo().getBlockY())) {
            NekoPlayer nplayer = plugin.getManager().getPlayer(e.getPlayer());
            if (nplayer.getParkour() == null) {
                return;
            }
            // The exact destination Y is compared with the parkour's minimum; below it the player
            // is sent to their last saved position and a pickup sound plays there.
            if (e.getTo().getY() < nplayer.getParkour().getYMin()) {
                nplayer.teleport(nplayer.getPlayerLast());
                nplayer.getPlayer().playSound(nplayer.getPlayerLast(), Sound.ENTITY_ITEM_PICKUP, 2, 1);
            }
        }
    }

    /**
     * True when the two block Y values differ.
     */
    public Boolean move(int from, int to) {
        if (from != to) {
            return true;
        }
        return false;
    }

    //cancel effects
    @EventHandler
    public void onEffect(EntityPotionEffectEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        NekoPlayer nplayer = plugin.getManager().getPlayer((Player) e.getEntity());
        // Every potion effect change on a player in a parkour is cancelled, whatever its cause.
        if (nplayer.inParkour()) {
            e.setCancelled(true);
        }
    }

    //leave the parkour
    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        NekoPlayer nplayer = plugin.getManager().getPlayer(e.getPlayer());
        if (nplayer.inParkour()) {
            // Quitting mid-run goes through the manager's leave logic, the same path as leaving on
            // purpose.
            plugin.getManager().leaveParkour(nplayer.getPlayer());
        }
    }

    //give back an inventory saved during a run that the server stopped without onDisable
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Loading comes before removal so the saved inventory still exists when it is restored.
        plugin.getManager().loadSavedInventory(e.getPlayer());
        plugin.getManager().removeSavedInventory(e.getPlayer());
    }

    //CANCEL damage
    @EventHandler
    public void onPlayerDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        //damage from players is handled by the pvp flag
        if (e instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent ev = (EntityDamageByEntityEvent) e;
            // Only a player as damager skips this handler; damage from mobs, arrows, falls or
            // anything else is cancelled below for players in a parkour.
            if (ev.getDamager() instanceof Player) {
                return;
            }
        }
        NekoPlayer nplayer = plugin.getManager().getPlayer((Player) e.getEntity());
        if (nplayer.inParkour()) {
            e.setCancelled(true);
        }
    }

    //if is player in parkour. cancel the fly
    @EventHandler
    public void onFly(PlayerToggleFlightEvent e) {
        Player player = e.getPlayer();
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        // Players outside a parkour keep normal flight toggling.
        if (!nplayer.inParkour()) {
            return;
        }
        e.setCancelled(true);
    }

    //cancel item use and run the functions of the held slot's item
    @EventHandler
    public void onUseItem(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        if (!nplayer.inParkour()) {
            return;
        }
        // Only right clicks with an item in hand go on; past this point the use is cancelled
        // whether or not the slot has a configured item.
        if (!(e.getAction().equals(Action.RIGHT_CLICK_AIR)) && !(e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
            return;
        }
        if (plugin.getUtils().isNull(e.getItem())) {
            return;
        }
        e.setCancelled(true);
        int slot = player.getInventory().getHeldItemSlot();
        // Items are looked up by held slot number, not by the item itself, so whatever sits in a
        // configured slot runs that slot's functions.
        NekoItem item = plugin.getConfigManager().inventory_items.get(slot);
        if (item != null) {
            for (String cmd : item.getFunctions()) {
                // Each function has <parkour> replaced by the current parkour's name and is
                // colored for the player before the manager runs it.
                plugin.getManager().sendFunction(plugin.getUtils().color(cmd.replace("<parkour>", nplayer.getParkour().getName()), player), player);
            }
            return;
        }
    }

    //cancel the item drop
    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        Player player = e.getPlayer();
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        if (!nplayer.inParkour()) {
            return;
        }
        e.setCancelled(true);
    }

    //cancel the item pickup
    @EventHandler
    public void onPickup(EntityPickupItemEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        NekoPlayer nplayer = plugin.getManager().getPlayer((Player) e.getEntity());
        if (nplayer.inParkour()) {
            e.setCancelled(true);
        }
    }

    //cancel the item click
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // The clicker is cast to Player without a type check.
        Player player = (Player) e.getWhoClicked();
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        if (!nplayer.inParkour()) {
            return;
        }
        e.setCancelled(true);
    }

    //to cancel the block break in a parkour
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Player player = e.getPlayer();
        // While creating, breaking a plate that is a recorded checkpoint removes it from the
        // creator; breaking any other block returns here and skips the in-parkour check below.
        if (plugin.getManager().creatingParkour(player)) {
            if (!(e.getBlock().getType().name().contains("PRESSURE_PLATE"))) {
                return;
            }
            ParkourCreator creating = plugin.getManager().creating.get(player);
            if (creating.hasCheckpoint(e.getBlock().getLocation())) {
                creating.removeCheckPoint(e.getBlock().getLocation());
            }
        }
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        if (!nplayer.inParkour()) {
            return;
        }
        e.setCancelled(true);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        // A creator placing a plate adds its location as a checkpoint and then continues to the
        // in-parkour check; placing any other block returns early.
        if (plugin.getManager().creatingParkour(player)) {
            if (!(e.getBlockPlaced().getType().name().contains("PRESSURE_PLATE"))) {
                return;
            }
            ParkourCreator creating = plugin.getManager().creating.get(player);
            creating.addCheckPoint(e.getBlockPlaced().getLocation());

        }
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        if (!nplayer.inParkour()) {
            return;
        }
        e.setCancelled(true);

    }

    //cancel the food level change
    @EventHandler
    public void onFood(FoodLevelChangeEvent e) {
        // The entity is cast to Player; hunger changes are cancelled only for players in a
        // parkour.
        Player player = (Player) e.getEntity();
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        if (!nplayer.inParkour()) {
            return;
        }
        e.setCancelled(true);
    }

    //flag pvp
    @EventHandler
    public void onPvpFlag(EntityDamageByEntityEvent e) {
        if ((e.getDamager() instanceof Player) && (e.getEntity() instanceof Player)) {
            NekoPlayer victim = plugin.getManager().getPlayer((Player) e.getEntity());
            NekoPlayer damager = plugin.getManager().getPlayer((Player) e.getDamager());
            // Nothing changes when neither player is in a parkour. Each side that is in a parkour
            // whose pvp flag is DENY vetoes the hit, while ALLOW and NONE let it through. Example:
            // a victim in a DENY parkour hit by a player outside any run has the hit cancelled.
            if (!victim.inParkour() && !damager.inParkour()) {
                return;
            }
            Boolean victimAllows = true;
            Boolean damagerAllows = true;
            if (victim.inParkour()) {
                Parkour parkour = victim.getParkour();
                if (parkour.getFlag(Flag.pvp).equals(FlagValue.DENY)) {
                    victimAllows = false;
                }
            }
            if (damager.inParkour()) {
                Parkour parkour = damager.getParkour();
                if (parkour.getFlag(Flag.pvp).equals(FlagValue.DENY)) {
                    damagerAllows = false;
                }
            }
            if (!victimAllows || !damagerAllows) {
                e.setCancelled(true);
            }
        }
    }

    //flag teleport
    @EventHandler
    public void onTeleportFlag(PlayerTeleportEvent e) {
        Player player = e.getPlayer();
        NekoPlayer nplayer = plugin.getManager().getPlayer(player);
        if (!nplayer.inParkour()) {
            return;
        }
        Parkour parkour = nplayer.getParkour();
        // ALLOW and NONE both leave teleports alone; under DENY a teleport is cancelled unless the
        // manager's hasTeleport returns true for this player.
        if (parkour.getFlag(Flag.teleport).equals(FlagValue.ALLOW) || parkour.getFlag(Flag.teleport).equals(FlagValue.NONE)) {
            return;
        }
        if (!plugin.getManager().hasTeleport(player)) {
            e.setCancelled(true);
        }
    }
}
