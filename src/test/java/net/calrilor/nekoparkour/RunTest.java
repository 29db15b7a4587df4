/*
 * Follows a player through a run end to end. It covers the start plate, checkpoints in order,
 * falling below minY, the end plate and records, the hotbar items, and what a run cancels or gives
 * back. Most scripts build "jump" through jump(), while LONG adds a second checkpoint for the
 * order checks. Assertions match the printed titles, sounds, teleports, inventory lines and
 * "cancelled:" lines, and some read Inventorys.yml or board.yml.
 */
package net.calrilor.nekoparkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RunTest extends ServerTest {

    /** Steve builds "long": start 0 64 5, checkpoints 0 64 10 and 0 64 15, end 0 64 20. */
    static final String[] LONG = { "join Steve op", "Steve /nekoparkour create long",
            "Steve place 0 64 5 STONE_PRESSURE_PLATE", "Steve place 0 64 10 STONE_PRESSURE_PLATE",
            "Steve place 0 64 15 STONE_PRESSURE_PLATE", "Steve place 0 64 20 STONE_PRESSURE_PLATE",
            "Steve /nekoparkour save", "Steve move 0.5 64 5.5" };

    @Test
    void startPlateJoinsTheRunKeepingTheInventoryAndGivingTheHotbarItems() throws Exception {
        // The server is kept running, so Steve's player object can be read after the script.
        start();
        // Steve has SPEED and a diamond in slot 1 before stepping on the start plate.
        lines(jump("Steve effect SPEED", "Steve give 1 DIAMOND"));
        String out = lines("Steve move 0.5 64 5.5", "Steve inv");
        assertHas(out, "[Steve] title: Starting parkour! / 00:00.00", "[Steve] sound: BLOCK_NOTE_BLOCK_BASS 1.0 1.0",
                "[Steve] inv: 3 CLOCK Restart", "[Steve] inv: 4 FEATHER Last checkpoint",
                "[Steve] inv: 5 BARRIER Leave");
        assertFalse(out.contains("inv: 1 DIAMOND"), out);
        assertTrue(player("Steve").getActivePotionEffects().isEmpty());
        assertHas(file("Inventorys.yml"), "slot1:\n      material: DIAMOND");
    }

    @Test
    void inventoryStaysWhenClearInventoryIsOff() throws Exception {
        // This config.yml holds a single key, written before the server starts.
        write("config.yml", "items_config:\n  clear_inventory: false\n");
        assertHas(run(jump("Steve give 1 DIAMOND", "Steve move 0.5 64 5.5", "Steve inv")), "[Steve] inv: 1 DIAMOND");
    }

    @Test
    void actionBarShowsTheTimeOnlyDuringARun() throws Exception {
        // The first wait comes before the run starts. No actionbar line may appear in it.
        String out = run(jump("wait 10", "Steve move 0.5 64 5.5", "wait 10"));
        // If the timer line never appears, indexOf gives -1 and substring throws, which also fails
        // the test.
        assertFalse(out.substring(0, out.indexOf("[Steve] actionbar: 00:00.00")).contains("actionbar"), out);
        // At least three bar lines must appear, spread over the later wait.
        assertTrue(count(out, "[Steve] actionbar: ") >= 3, out);
    }

    @Test
    void checkpointsCountInOrder() throws Exception {
        // Only "00:00." is matched, because the hundredths vary between runs.
        String out = run(with(LONG, "Steve move 0.5 64 10.5", "Steve move 0.5 64 15.5"));
        assertHas(out, "[Steve] title: ¡Checkpoint! [1/2] / 00:00.", "[Steve] title: ¡Checkpoint! [2/2] / 00:00.");
    }

    @Test
    void skippedOrRepeatedCheckpointsAndAnEarlyEndDoNotCount() throws Exception {
        // The order of steps is: the second checkpoint first, the end early, the first checkpoint,
        // a step off, the first checkpoint again, then the end while the second is still missing.
        String out = run(with(LONG, "Steve move 0.5 64 15.5", "Steve move 0.5 64 20.5",
                "Steve move 0.5 64 10.5", "Steve move 0.5 64 11.5", "Steve move 0.5 64 10.5",
                "Steve move 0.5 64 20.5"));
        // Only the first step onto 10.5 counts.
        assertEquals(1, count(out, "¡Checkpoint!"), out);
        // No record text appears, so neither step on the end plate finished the run.
        assertFalse(out.contains("record"), out);
    }

    @Test
    void fallingBelowMinYGoesBackToWhereTheLastCheckpointWasReached() throws Exception {
        // Here the plate at 0 64 15 is the end and minY is 60. Steve reaches the checkpoint from
        // 8.5, is still above the minimum at y 61, and falls below it at y 59.
        String out = run("join Steve op", "Steve /nekoparkour create jump", "Steve place 0 64 5 STONE_PRESSURE_PLATE",
                "Steve place 0 64 10 STONE_PRESSURE_PLATE", "Steve place 0 64 15 STONE_PRESSURE_PLATE",
                "Steve /nekoparkour setMinY jump 60", "Steve /nekoparkour save", "Steve move 0.5 64 5.5",
                "Steve move 0.5 64 8.5", "Steve move 0.5 64 10.5", "Steve move 0.5 61 10.5", "Steve move 0.5 59 10.5");
        // The return goes to 8.5, where Steve stood just before stepping onto the checkpoint, not
        // to the plate itself. The pickup sound follows with volume 2.0.
        assertHas(out, "[Steve] teleport: 0.5 64.0 8.5\n[Steve] sound: ENTITY_ITEM_PICKUP 2.0 1.0");
        // A single teleport proves y 61 did not count as a fall.
        assertEquals(1, count(out, "teleport:"), out);
    }

    @Test
    void endPlateAfterTheCheckpointsTakesTheTimeAndEndsTheRun() throws Exception {
        String out = run(jump("Steve give 1 DIAMOND", "Steve move 0.5 64 5.5", "Steve move 0.5 64 10.5",
                "Steve move 0.5 64 15.5", "Steve inv", "Steve papi %nekoparkour_top_jump_1%"));
        // The end is broadcast, the diamond comes back and the placeholder shows the new time.
        assertHas(out, "[CONSOLE] broadcast: New record in jump 1) Steve 00:00.", "[Steve] inv: 1 DIAMOND",
                "[Steve] papi: 1) Steve 00:00.");
        // The FEATHER hotbar item is gone after the run ends.
        assertFalse(out.contains("inv: 4 FEATHER"), out);
        // The time is stored under the parkour's name, with the player's name kept beside the
        // times.
        assertHas(file("board.yml"), "    jump:\n      time: ", "  name: Steve");
    }

    @Test
    void endTextsFollowTheGlobalAndPersonalRecords() throws Exception {
        // Steve finishes first, setting the global record. Alex then finishes after waiting 6
        // ticks, a first but slower time. Steve finishes again, also slower than his own record.
        String out = run(jump("join Alex", "Steve move 0.5 64 5.5", "Steve move 0.5 64 10.5", "Steve move 0.5 64 15.5",
                "Alex move 0.5 64 5.5", "wait 6", "Alex move 0.5 64 10.5", "Alex move 0.5 64 15.5",
                "Steve move 0.5 64 5.5", "wait 6", "Steve move 0.5 64 10.5", "Steve move 0.5 64 15.5"));
        // Only Steve's first finish is global, because Alex's time is slower.
        assertEquals(1, count(out, "¡New global record!"), out);
        assertHas(out, "[Steve] title: ¡New global record!", "[Alex] title: ¡New personal record!",
                "[CONSOLE] broadcast: Alex has a new record in jump 00:00.",
                "[Steve] message: You have not broken your record of 00:00.");
    }

    @Test
    void hotbarItemsGoBackRestartAndLeave() throws Exception {
        // Steve reaches the checkpoint from 8.5 and walks on to 12.5. Slot 4 brings him back, slot
        // 3 restarts the run, he steps on the checkpoint again, and slot 5 leaves.
        String out = run(jump("Steve give 1 DIAMOND", "Steve move 0.5 64 5.5", "Steve move 0.5 64 8.5",
                "Steve move 0.5 64 10.5", "Steve move 0.5 64 12.5", "Steve use 4", "Steve use 3",
                "Steve move 0.5 64 10.5", "Steve use 5", "Steve inv"));
        // The FEATHER returns him to 8.5, where the checkpoint was reached. The 0.5 64 0.5
        // teleport comes from the clock or the barrier.
        assertHas(out, "[Steve] teleport: 0.5 64.0 8.5", "[Steve] teleport: 0.5 64.0 0.5", "[Steve] inv: 1 DIAMOND");
        // The checkpoint counts a second time only because the restart cleared the progress.
        assertEquals(2, count(out, "¡Checkpoint! [1/1]"), out);
    }

    @Test
    void aRunCancelsEffectsDamageFlightItemsBlocksAndHunger() throws Exception {
        // damage, fly and place are tried again after "use 5" leaves the run.
        String out = run(jump("Steve move 0.5 64 5.5", "Steve effect SPEED", "Steve damage", "Steve fly",
                "Steve drop 1", "Steve pickup STONE", "Steve click 1", "Steve break 0 64 10",
                "Steve place 1 64 1 STONE", "Steve hunger", "Steve use 5", "Steve damage", "Steve fly",
                "Steve place 1 64 1 STONE"));
        // Each kind must appear exactly once, so none of the retries after leaving were cancelled.
        // The trailing "\n" makes each name match a whole line.
        for (String line : new String[] { "effect", "damage", "fly", "drop", "pickup", "click", "break", "place",
                "hunger" }) {
            assertEquals(1, count(out, "[Steve] cancelled: " + line + "\n"), out);
        }
    }

    @Test
    void pvpDenyCancelsHitsWhereEitherPlayerIsInTheRun() throws Exception {
        // The first hit lands before any pvp flag is set. After deny, hits in both directions
        // involve Steve, who is in the run.
        String out = run(jump("join Alex", "Steve move 0.5 64 5.5", "Alex hit Steve",
                "Steve /nekoparkour flag jump pvp deny", "Alex hit Steve", "Steve hit Alex"));
        assertHas(out, "[Alex] cancelled: hit", "[Steve] cancelled: hit");
        // Exactly two cancels prove the hit before the flag went through.
        assertEquals(2, count(out, "cancelled: hit"), out);
    }

    @Test
    void teleportDenyCancelsOtherTeleportsButNotThePlugins() throws Exception {
        // The flag comes from the file and no create command is used. The start plate is placed by
        // hand in the script.
        write("parkours.yml", "Parkours:\n  jump:\n    checkpoints:\n    - world 0 64 5\n    - world 0 64 10\n"
                + "    minY: 60\n    flags:\n      teleport: deny\n");
        // Steve teleports to 3 64 3 before starting, tries a tp during the run, and then falls to
        // y 50, which is under minY 60.
        String out = run("join Steve op", "Steve place 0 64 5 STONE_PRESSURE_PLATE", "Steve tp 3 64 3",
                "Steve move 0.5 64 5.5", "Steve tp 9 64 9", "Steve move 0.5 50 5.5");
        assertHas(out, "[Steve] cancelled: tp");
        // Two teleports land at 3 64 3: Steve's own tp before the run, and the plugin's return
        // after the fall, to where the start was reached. The tp during the run is the one
        // cancelled.
        assertEquals(2, count(out, "[Steve] teleport: 3.0 64.0 3.0"), out);
    }

    @Test
    void quittingDuringARunGivesTheInventoryBack() throws Exception {
        // The server is kept running, so the Player object stays readable after the quit.
        start();
        lines(jump("Steve give 1 DIAMOND", "Steve move 0.5 64 5.5"));
        Player steve = player("Steve");
        lines("Steve quit");
        // The same Player object gets the diamond back on quit, and the backup file no longer
        // lists it.
        assertEquals(Material.DIAMOND, steve.getInventory().getItem(1).getType());
        assertFalse(file("Inventorys.yml").contains("DIAMOND"));
    }
}
