/*
 * Covers what happens across server start and stop. The plugin reads config, parkours and records
 * already on disk, adds missing config keys, and sets up commands, tab completion, placeholders,
 * the repeating timer and listeners. On shutdown it ends running runs and restores inventory and
 * flight. A backup left by a server stopped mid-run is restored once, on the next join.
 */
package net.calrilor.nekoparkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class StartStopTest extends ServerTest {

    @Test
    void startFillsConfigLoadsParkoursAndRecordsAndRegistersEverything() throws Exception {
        write("config.yml", "plugin_prefix: '&7[Mine]'\n");
        write("parkours.yml", "Parkours:\n  jump:\n    checkpoints:\n    - world 0 64 5\n    - world 0 64 10\n"
                + "    minY: 60\n    flags:\n      pvp: deny\n");
        write("board.yml", "alex-uuid:\n  times:\n    jump:\n      time: 1500\n  name: Alex\n");
        // The stand-in's world is not saved, so the start plate is placed again.
        String out = run("join Steve op", "join Alex", "Steve tab /nekoparkour sa", "Steve /nekoparkour cancel",
                "Steve papi %nekoparkour_top_jump_1%", "Steve place 0 64 5 STONE_PRESSURE_PLATE",
                "Steve move 0.5 64 5.5", "wait 6", "Alex hit Steve");
        // Each expected line checks one part started from the files: the tab completer, the prefix
        // from config.yml, the placeholder reading board.yml, the start plate, and the pvp flag
        // from parkours.yml. board.yml's time of 1500 shows as 00:01.50.
        assertHas(out, "[Steve] tab: save", "[Steve] message: [Mine] You are not creating",
                "[Steve] papi: 1) Alex 00:01.50", "[Steve] title: Starting parkour!", "[Alex] cancelled: hit");
        // Two bar lines over the wait show the repeating timer is running.
        assertTrue(count(out, "[Steve] actionbar:") >= 2, out);
        // The user's prefix is kept while missing keys such as reloaded_config and clear_inventory
        // are added.
        assertHas(file("config.yml"), "plugin_prefix: '&7[Mine]'", "reloaded_config:", "clear_inventory: true");
    }

    @Test
    void stopEndsRunsGivingInventoryAndFlightBack() throws Exception {
        start();
        lines(jump("Steve give 1 DIAMOND"));
        // Flight is on before the run, so the check below can see it turned off and later given
        // back.
        player("Steve").setAllowFlight(true);
        lines("Steve move 0.5 64 5.5");
        assertFalse(player("Steve").getAllowFlight());
        assertNull(player("Steve").getInventory().getItem(1));
        // Calling shutdown directly lets the same Player object be inspected afterwards.
        server.shutdown();
        assertTrue(player("Steve").getAllowFlight());
        assertEquals(Material.DIAMOND, player("Steve").getInventory().getItem(1).getType());
        assertFalse(file("Inventorys.yml").contains("DIAMOND"));
    }

    @Test
    void inventoryBackupComesBackOnceAfterTheServerDiedDuringARun() throws Exception {
        start();
        // The server is never shut down, so the backup stays on disk as if the process had died.
        lines(jump("Steve give 1 DIAMOND", "Steve move 0.5 64 5.5"));
        assertHas(file("Inventorys.yml"), "material: DIAMOND");
        // run() starts a new server over the same files. Steve joins, quits and joins again.
        String out = run("join Steve op", "Steve inv", "Steve quit", "join Steve op", "Steve inv");
        // Only the first join restores the diamond, so the backup is not applied twice.
        assertEquals(1, count(out, "[Steve] inv: 1 DIAMOND"), out);
    }
}
